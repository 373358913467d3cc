package pinch.telegraafreader.model.triplea

/**
 * Current state of the user's authentication
 */
data class REPUserState(val authentication: REPAuthentication?) {

    /**
     * This is set once at construction and is true whenever any authentication is present.
     */
    val authenticated: Boolean = authentication != null

    companion object {
        /**
         * State of an unauthenticated user
         */
        @JvmField
        val EMPTY = REPUserState(authentication = null)
    }
}
