package pinch.telegraafreader.ui.delete

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

/**
 * A JSON data class, used for serializing REP download registrations.
 */
@JsonClass(generateAdapter = true)
data class REPDownloadRegistration(
    @Json(name = "issue_id") val issueId : String,
    @Json(name = "download_date") val downloadDate: Date)
