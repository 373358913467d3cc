/*
 * Holds a user profile read from JSON under the keys id, uid, email, displayname and avatar_uri,
 * or copied from a native-login User. avatarUrl is derived once, at construction, from avatarUri.
 */
package pinch.telegraafreader.model.triplea

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import nl.lantabex.nativelogin.nativelogin.model.User

@JsonClass(generateAdapter = true)
data class REPUser(
    @Json(name = "id") val id: Long,
    @Json(name = "uid") val uid: String,
    @Json(name = "email") val email: String,
    @Json(name = "displayname") val displayName: String?,
    @Json(name = "avatar_uri") val avatarUri: String?,
) {
    // Scheme-less avatar URIs get an "http:" prefix
    val avatarUrl = avatarUri?.let {
        if (it.startsWith("http")) {
            it
        } else {
            "http:$it"
        }
    }

    companion object {
        fun fromUser(user: User) = REPUser(
            id = user.id.toLong(),
            uid = user.uid,
            email = user.email,
            displayName = user.displayName,
            avatarUri = user.avatarUri,
        )
    }
}
