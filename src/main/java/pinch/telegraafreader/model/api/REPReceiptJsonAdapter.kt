/*
 * Converts REPReceipt to and from a flat JSON object whose five keys match its property names.
 * fromJson reads the keys in any order and stores each one in a nullable local. It builds the
 * receipt only after the object is closed, so a JSON null fails at once and an absent key fails at
 * the end. toJson writes the keys in a fixed order through one shared string adapter.
 */
package pinch.telegraafreader.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class REPReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<REPReceipt>() {
  /**
   * The index of each name in this list is the branch number used in fromJson, so reordering the
   * list means reordering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "packageName",
      "productId", "token", "accessDate")

  /**
   * One adapter serves all five string properties; "uuid" is only the property name Moshi is given
   * for it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  override fun toString(): String = "GeneratedJsonAdapter(REPReceipt)"

  override fun fromJson(reader: JsonReader): REPReceipt {
    var uuid: String? = null
    var packageName: String? = null
    var productId: String? = null
    var token: String? = null
    var accessDate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key not in options without consuming it, hence skipName before
      // skipValue; a key repeated in the input simply overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'uuid' was null at ${reader.path}")
        1 -> packageName = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'packageName' was null at ${reader.path}")
        2 -> productId = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'productId' was null at ${reader.path}")
        3 -> token = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'token' was null at ${reader.path}")
        4 -> accessDate = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'accessDate' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object is closed before the receipt is built, so a missing-property error reports the
    // path of the object itself.
    reader.endObject()
    return REPReceipt(
        uuid = uuid ?: throw JsonDataException("Required property 'uuid' missing at ${reader.path}"),
        packageName = packageName ?: throw JsonDataException("Required property 'packageName' missing at ${reader.path}"),
        productId = productId ?: throw JsonDataException("Required property 'productId' missing at ${reader.path}"),
        token = token ?: throw JsonDataException("Required property 'token' missing at ${reader.path}"),
        accessDate = accessDate ?: throw JsonDataException("Required property 'accessDate' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: REPReceipt?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("packageName")
    stringAdapter.toJson(writer, value.packageName)
    writer.name("productId")
    stringAdapter.toJson(writer, value.productId)
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("accessDate")
    stringAdapter.toJson(writer, value.accessDate)
    writer.endObject()
  }
}
