package app.billing

/**
 * Enumeration for Auth status
 */
enum class REPAuthStatus {
    /**
     * DEFAULT is AuthorizationManager's starting value and is never emitted on its own.
     */
    DEFAULT,
    NOT_LOGGED_IN,
    UNAUTHORIZED,
    AUTHORIZED,
}
