/*
 * Reads and writes REPIssuePlatformInfo with Moshi, following the same pattern as the issue
 * adapter. Keys map by index to String, Long and nullable Size delegates, values gather in
 * nullable locals, and the object is built after endObject. cciobjects and cover are required,
 * size falls back to 0 when absent, and coverSize may be missing or null.
 */
package pinch.telegraafreader.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class REPIssuePlatformInfoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<REPIssuePlatformInfo>() {
    /**
     * Indices 0 to 3 match the when branches in fromJson, so this order must stay aligned with
     * them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cciobjects",
            "cover", "size", "coverSize")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "cciObjects")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "size")

    private val nullableSizeAdapter: JsonAdapter<Size?> = moshi.adapter(Size::class.java,
            emptySet(), "coverSize")


    override fun fromJson(reader: JsonReader): REPIssuePlatformInfo {
        var cciObjects: String? = null
        var cover: String? = null
        var size: Long? = null
        var coverSize: Size? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cciObjects = stringAdapter.fromJson(reader) ?:
                        throw JsonDataException(
                                "Non-null value 'cciObjects' was null at ${reader.path}")
                1 -> cover = stringAdapter.fromJson(reader) ?:
                        throw JsonDataException(
                                "Non-null value 'cover' was null at ${reader.path}")
                // An explicit "size": null throws here, while a missing size key later becomes 0,
                // so only absence is forgiven.
                2 -> size = longAdapter.fromJson(reader) ?:
                        throw JsonDataException(
                                "Non-null value 'size' was null at ${reader.path}")
                // The Size delegate's null result is kept as it is, so coverSize ends up null for
                // JSON null or a missing key.
                3 -> coverSize = nullableSizeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // size is passed explicitly, so the data class default is not used, though the ?: 0 here
        // gives the same result. For example, {"cciobjects":"a","cover":"b"} yields size 0 and
        // coverSize null.
        return REPIssuePlatformInfo(
                cciObjects = cciObjects ?:
                        throw JsonDataException("Required property 'cciObjects' missing at ${reader.path}"),
                cover = cover ?:
                        throw JsonDataException("Required property 'cover' missing at ${reader.path}"),
                size = size ?: 0,
                coverSize = coverSize
        )
    }

    /**
     * Writes all four keys in options order, and a null coverSize goes out as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: REPIssuePlatformInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cciobjects")
        stringAdapter.toJson(writer, value.cciObjects)
        writer.name("cover")
        stringAdapter.toJson(writer, value.cover)
        writer.name("size")
        longAdapter.toJson(writer, value.size)
        writer.name("coverSize")
        nullableSizeAdapter.toJson(writer, value.coverSize)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(REPIssuePlatformInfo)"
}
