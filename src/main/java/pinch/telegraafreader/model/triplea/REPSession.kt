/*
 * Holds a session token, version and expiry date, converted from a login Session by fromSession,
 * which parses the ttl string into a Date.
 */
package pinch.telegraafreader.model.triplea

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import nl.lantabex.nativelogin.nativelogin.model.Session
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@JsonClass(generateAdapter = true)
data class REPSession (
        @Json(name = "token") val token: String,
        @Json(name = "version") val version: String,
        @Json(name = "ttl") val timeToLive: Date?
) {

    companion object {
        fun fromSession(session: Session): REPSession {
            val token = session.token
            val version = session.version
            val ttl = session.ttl
            val ttlDate = parseTtl(ttl)
            return REPSession(token, version, ttlDate)
        }

        // Falls back to the current date when the ttl cannot be parsed
        private fun parseTtl(ttl: String) : Date {
            // Expects milliseconds and a numeric zone offset such as +0100, so a value lacking
            // either fails to parse.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)

            try {
                return formatter.parse(ttl)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return Date()
        }
    }
}
