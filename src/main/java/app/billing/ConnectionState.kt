package app.billing

/**
 * Enumerating the connection states
 */
enum class ConnectionState {
    /**
     * There are only two states, so a when over them needs just these branches.
     */
    CONNECTED, DISCONNECTED
}
