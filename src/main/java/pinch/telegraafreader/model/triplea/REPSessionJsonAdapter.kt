/*
 * Reads and writes a REPSession as a JSON object with the keys token, version and ttl. fromJson
 * collects each value into a local as its key appears, in any order, and builds the session only
 * after endObject. token and version are required, while ttl may be null or absent. toJson writes
 * all three keys in a fixed order.
 */
package pinch.telegraafreader.model.triplea

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class REPSessionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<REPSession>() {
    /**
     * Each key's position here is the index that selectName returns, so the when branches below
     * rely on this order: token is 0, version 1 and ttl 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "token",
        "version",
        "ttl"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "token"
    )

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java,
        emptySet(),
        "timeToLive"
    )

    override fun fromJson(reader: JsonReader): REPSession {
        var token: String? = null
        var version: String? = null
        var timeToLive: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any key not listed in options yields -1 and is discarded with its whole value.
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw JsonDataException("Non-null value 'token' was null at ${reader.path}")
                    }
                }

                1 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw JsonDataException("Non-null value 'version' was null at ${reader.path}")
                    }
                }

                // A null or missing ttl is accepted and leaves timeToLive null.
                2 -> timeToLive = nullableDateAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after the loop so that a key that is absent is caught as well as one
        // given as null; for example, {"version":"1"} passes the loop and fails here on token.
        return REPSession(
            token = token ?: throw JsonDataException("Required property 'token' missing at ${reader.path}"),
            version = version ?: throw JsonDataException("Required property 'version' missing at ${reader.path}"),
            timeToLive = timeToLive
        )
    }

    override fun toJson(writer: JsonWriter, value_: REPSession?) {
        // A null session is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("ttl")
        nullableDateAdapter.toJson(writer, value_.timeToLive)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(REPSession)"
}
