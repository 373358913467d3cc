/*
 * Holds the five string fields of a receipt record, each required and non-null, read and written
 * as JSON by REPReceiptJsonAdapter.
 */
package pinch.telegraafreader.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class REPReceipt (
        @Json(name = "uuid") val uuid: String,
        @Json(name = "packageName") val packageName: String,
        @Json(name = "productId") val productId: String,
        @Json(name = "token") val token: String,
        @Json(name = "accessDate") val accessDate: String
)
