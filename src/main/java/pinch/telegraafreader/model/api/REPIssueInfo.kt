/*
 * Holds one issue entry as Moshi reads it from JSON. Each property is tied to its JSON key by its
 * @Json name, and some keys differ in case, such as "Publication" and "issue_id". Only headerImage
 * may be null. The issue_epoch timestamp carries the EpochSeconds qualifier, and the android
 * object nests an REPIssuePlatformInfo.
 */
package pinch.telegraafreader.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pinch.telegraafreader.network.EpochSeconds
import java.util.Date

@JsonClass(generateAdapter = true)
data class REPIssueInfo(
        @Json(name = "issue_id") val issueId: String,
        @Json(name = "scopes") val scopes: List<String>,
        @Json(name = "Publication") val publication: String,
        @Json(name = "Organization") val organization: String,
        @Json(name = "folder") val folder: String,
        @Json(name = "Issue") val issue: String,
        @Json(name = "digest") val digest: String,
        @Json(name = "visible") val visible: Boolean,
        @Json(name = "order") val order: Int,
        @Json(name = "issue_epoch") @EpochSeconds val timestamp: Date,
        @Json(name = "android") val platformInfo: REPIssuePlatformInfo,
        @Json(name = "header_image") val headerImage: String?,
        @Json(name = "headlines") val headlines: List<String>
)
