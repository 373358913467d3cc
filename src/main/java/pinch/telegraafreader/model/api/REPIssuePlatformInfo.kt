/*
 * Holds the platform part of an issue; size defaults to 0 when omitted at construction, and
 * coverSize may be null.
 */
package pinch.telegraafreader.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class REPIssuePlatformInfo(
        @Json(name = "cciobjects") val cciObjects: String,
        @Json(name = "cover") val cover: String,
        @Json(name = "size") val size: Long = 0L,
        @Json(name = "coverSize") val coverSize: Size?
)
