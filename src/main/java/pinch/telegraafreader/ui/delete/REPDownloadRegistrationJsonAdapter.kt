/*
 * Reads and writes REPDownloadRegistration as a JSON object with the keys issue_id and
 * download_date, passing each field to an adapter obtained from the given Moshi instance. fromJson
 * matches keys through the prebuilt options table and skips any other key. It builds the object
 * only after the whole JSON object has been read, so a missing or null field raises
 * JsonDataException. toJson writes the same two keys in a fixed order.
 */
package pinch.telegraafreader.ui.delete

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Date

/**
 * Auto generated JSON adapter class, made to implement Moshi code generation.
 */
class REPDownloadRegistrationJsonAdapter(moshi: Moshi) : JsonAdapter<REPDownloadRegistration>() {

    /**
     * The order here fixes the indices used in fromJson's when: issue_id is 0 and download_date is
     * 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("issue_id", "download_date")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "issueId")

    /**
     * Moshi has no built-in Date adapter, so constructing this class fails unless the given Moshi
     * has one registered.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "downloadDate")

    override fun fromJson(reader: JsonReader): REPDownloadRegistration {
        var issueId: String? = null
        var downloadDate: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    issueId = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'issueId' was null at ${reader.path}"
                        )
                }
                1 -> {
                    downloadDate = dateAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'downloadDate' was null at ${reader.path}"
                        )
                }
            }
        }
        reader.endObject()
        return REPDownloadRegistration(issueId = issueId ?: throw JsonDataException("Required property 'issueId' missing at ${reader.path}"),
            downloadDate = downloadDate ?: throw JsonDataException("Required property 'downloadDate' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: REPDownloadRegistration?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("issue_id")
        stringAdapter.toJson(writer, value.issueId)
        writer.name("download_date")
        dateAdapter.toJson(writer, value.downloadDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(REPDownloadRegistration)"
}
