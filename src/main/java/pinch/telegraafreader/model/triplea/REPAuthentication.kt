/*
 * Represents a signed-in state as scopes plus session and user, built from a login AuthResponse
 * via fromSource. It decides whether an issue is accessible by comparing scopes.
 */
package pinch.telegraafreader.model.triplea

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import nl.lantabex.nativelogin.nativelogin.model.AuthResponse
import pinch.telegraafreader.storage.room.entity.REPIssueEntity

@JsonClass(generateAdapter = true)
data class REPAuthentication (
        @Json(name = "scopes") val scopes: Set<String>,
        @Json(name = "session") val session: REPSession,
        @Json(name = "user") val user: REPUser
) {

    fun matchesIssue(issue: REPIssueEntity) : Boolean {
        // Both scope lists are lowercased, formatted and trimmed before comparing
        val issueScopes = issue.scopes.map { it -> it.lowercase().formatLabel().trim() }

        val ownScopes = this.scopes.map { it -> it.lowercase().formatLabel().trim() }

        // True when at least one normalized scope appears in both lists; an empty list on either
        // side gives false.
        return issueScopes.intersect(ownScopes).isNotEmpty()
    }

    companion object {
        @JvmStatic
        fun fromSource(source: AuthResponse): REPAuthentication {
            // A null scope list becomes an empty set, so such an authentication matches no issue.
            val scopes = source.scopes?.toSet() ?: setOf<String>()
            val session = REPSession.fromSession(source.session)
            val user = REPUser.fromUser(source.user)
            return REPAuthentication(scopes, session, user)
        }
    }
}
