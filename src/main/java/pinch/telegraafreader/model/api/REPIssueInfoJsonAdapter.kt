/*
 * Converts REPIssueInfo to and from JSON with Moshi. The constructor asks the Moshi instance for
 * one delegate adapter per property type, and fromJson and toJson route each field through the
 * matching delegate. Reading matches keys against a fixed options table by index and collects
 * values into nullable locals. It builds the data class only after the object closes, so every
 * non-null property must appear with a non-null value. The timestamp delegate is looked up with
 * qualifiers found by reflection on its own field, so that field's name and the string passed to
 * getFieldJsonQualifierAnnotations must stay equal.
 */
package pinch.telegraafreader.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import pinch.telegraafreader.network.EpochSeconds
import java.util.Date

class REPIssueInfoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<REPIssueInfo>() {
  /**
   * The index order here is the contract with the when branches in fromJson: selectName returns 0
   * for issue_id through 12 for headlines. Inserting or reordering a name shifts every branch
   * after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("issue_id",
      "scopes", "Publication", "Organization", "folder", "Issue", "digest",
      "visible", "order", "issue_epoch", "android", "header_image", "headlines")

  /**
   * One String delegate serves issueId, publication, organization, folder, issue and digest. The
   * last argument only names a field for Moshi's messages and does not limit where the adapter is
   * used.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "issueId")

  /**
   * Shared by scopes and headlines, since both are List<String>.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "scopes")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "visible")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "order")

  // The qualifier on this field is read back below to pick the epoch-seconds adapter.
  @field:EpochSeconds
  private val dateAtSecondsTimestampAdapter: JsonAdapter<Date> =
      moshi.adapter<Date>(Date::class.java,
      Types.getFieldJsonQualifierAnnotations(REPIssueInfoJsonAdapter::class.java,
          "dateAtSecondsTimestampAdapter"), "timestamp")

  private val rEPIssuePlatformInfoAdapter: JsonAdapter<REPIssuePlatformInfo> =
      moshi.adapter(REPIssuePlatformInfo::class.java, emptySet(), "platformInfo")

  /**
   * This has the same String type as stringAdapter but is kept separate so header_image may read
   * and write JSON null. The non-null fields instead turn a null result into an exception.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "headerImage")

  override fun toString(): String = "GeneratedJsonAdapter(REPIssueInfo)"

  /**
   * Returns the issue only when all twelve required keys were seen with non-null values;
   * header_image may be absent or null. A key that appears twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): REPIssueInfo {
    // Each local starts null to mean "not yet seen", which the constructor call below tells apart
    // from a value that was read.
    var issueId: String? = null
    var scopes: List<String>? = null
    var publication: String? = null
    var organization: String? = null
    var folder: String? = null
    var issue: String? = null
    var digest: String? = null
    var visible: Boolean? = null
    var order: Int? = null
    var timestamp: Date? = null
    var platformInfo: REPIssuePlatformInfo? = null
    var headerImage: String? = null
    var headlines: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, the key "order" gives index 8 and goes to intAdapter, while a key not in
      // options gives -1.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here with the value's path, before the
        // missing-key check could run.
        0 -> issueId = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'issueId' was null at ${reader.path}")
        1 -> scopes = listOfStringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'scopes' was null at ${reader.path}")
        2 -> publication = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'publication' was null at ${reader.path}")
        3 -> organization = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'organization' was null at ${reader.path}")
        4 -> folder = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'folder' was null at ${reader.path}")
        5 -> issue = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'issue' was null at ${reader.path}")
        6 -> digest = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'digest' was null at ${reader.path}")
        7 -> visible = booleanAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'visible' was null at ${reader.path}")
        8 -> order = intAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'order' was null at ${reader.path}")
        9 -> timestamp = dateAtSecondsTimestampAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'timestamp' was null at ${reader.path}")
        10 -> platformInfo = rEPIssuePlatformInfoAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'platformInfo' was null at ${reader.path}")
        // There is no null check, so a JSON null and a missing key both leave headerImage null.
        11 -> headerImage = nullableStringAdapter.fromJson(reader)
        12 -> headlines = listOfStringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'headlines' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed: skipName consumes the unmatched key and skipValue its whole
          // value, including nested objects or arrays, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // The missing-property messages below report the reader's path after the object has closed.
    reader.endObject()
    // Arguments are evaluated in order, so when several keys are missing only the first is
    // reported, with issueId checked before scopes and so on. For example, an object lacking
    // "digest" reaches here with digest still null and throws "Required property 'digest'
    // missing".
    return REPIssueInfo(
        issueId = issueId ?: throw JsonDataException("Required property 'issueId' missing at ${reader.path}"),
        scopes = scopes ?: throw JsonDataException("Required property 'scopes' missing at ${reader.path}"),
        publication = publication ?: throw JsonDataException(
            "Required property 'publication' missing at ${reader.path}"),
        organization = organization ?: throw JsonDataException(
            "Required property 'organization' missing at ${reader.path}"),
        folder = folder ?: throw JsonDataException("Required property 'folder' missing at ${reader.path}"),
        issue = issue ?: throw JsonDataException("Required property 'issue' missing at ${reader.path}"),
        digest = digest ?: throw JsonDataException("Required property 'digest' missing at ${reader.path}"),
        visible = visible ?: throw JsonDataException("Required property 'visible' missing at ${reader.path}"),
        order = order ?: throw JsonDataException("Required property 'order' missing at ${reader.path}"),
        timestamp = timestamp ?: throw JsonDataException(
            "Required property 'timestamp' missing at ${reader.path}"),
        platformInfo = platformInfo ?: throw JsonDataException(
            "Required property 'platformInfo' missing at ${reader.path}"),
        headerImage = headerImage,
        headlines = headlines ?: throw JsonDataException(
            "Required property 'headlines' missing at ${reader.path}")
    )
  }

  /**
   * Writes all thirteen keys in the same order as options, using the JSON names rather than the
   * Kotlin names.
   */
  override fun toJson(writer: JsonWriter, value: REPIssueInfo?) {
    // This adapter rejects null itself, so callers that need null must wrap it with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("issue_id")
    stringAdapter.toJson(writer, value.issueId)
    writer.name("scopes")
    listOfStringAdapter.toJson(writer, value.scopes)
    writer.name("Publication")
    stringAdapter.toJson(writer, value.publication)
    writer.name("Organization")
    stringAdapter.toJson(writer, value.organization)
    writer.name("folder")
    stringAdapter.toJson(writer, value.folder)
    writer.name("Issue")
    stringAdapter.toJson(writer, value.issue)
    writer.name("digest")
    stringAdapter.toJson(writer, value.digest)
    writer.name("visible")
    booleanAdapter.toJson(writer, value.visible)
    writer.name("order")
    intAdapter.toJson(writer, value.order)
    writer.name("issue_epoch")
    // The timestamp goes through the same qualified delegate that reads issue_epoch in fromJson.
    dateAtSecondsTimestampAdapter.toJson(writer, value.timestamp)
    writer.name("android")
    rEPIssuePlatformInfoAdapter.toJson(writer, value.platformInfo)
    writer.name("header_image")
    // A null headerImage is passed on as JSON null, and whether header_image then appears depends
    // on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.headerImage)
    writer.name("headlines")
    listOfStringAdapter.toJson(writer, value.headlines)
    writer.endObject()
  }
}
