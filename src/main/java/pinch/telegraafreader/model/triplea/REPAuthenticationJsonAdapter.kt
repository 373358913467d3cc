/*
 * Maps REPAuthentication to and from a JSON object with scopes, session and user keys. The nested
 * values are handled by adapters looked up from the Moshi instance. All three keys are required,
 * none may be null, and unknown keys are skipped. toJson always emits the keys in scopes, session,
 * user order.
 */
package pinch.telegraafreader.model.triplea

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class REPAuthenticationJsonAdapter(moshi: Moshi) : JsonAdapter<REPAuthentication>() {
  private val options: JsonReader.Options = JsonReader.Options.of("scopes", "session", "user")

  /**
   * Built for Set<String>, so repeated scope strings in the JSON array collapse into one entry.
   */
  private val setOfStringAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "scopes")

  /**
   * Looked up once at construction; the session and user adapters must be resolvable from the
   * Moshi instance, or creating this adapter fails.
   */
  private val rEPSessionAdapter: JsonAdapter<REPSession> = moshi.adapter(REPSession::class.java, emptySet(), "session")

  private val rEPUserAdapter: JsonAdapter<REPUser> = moshi.adapter(REPUser::class.java, emptySet(), "user")

  override fun toString(): String = "GeneratedJsonAdapter(REPAuthentication)"

  override fun fromJson(reader: JsonReader): REPAuthentication {
    var scopes: Set<String>? = null
    var session: REPSession? = null
    var user: REPUser? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null or unreadable nested value aborts the whole parse, and nothing partial is
        // returned.
        0 -> scopes = setOfStringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'scopes' was null at ${reader.path}")
        1 -> session = rEPSessionAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'session' was null at ${reader.path}")
        2 -> user = rEPUserAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'user' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return REPAuthentication(
        scopes = scopes ?: throw JsonDataException("Required property 'scopes' missing at ${reader.path}"),
        session = session ?: throw JsonDataException("Required property 'session' missing at ${reader.path}"),
        user = user ?: throw JsonDataException("Required property 'user' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: REPAuthentication?) {
    // Null is rejected rather than written as JSON null; a nullSafe wrapper handles null before it
    // reaches here.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scopes")
    setOfStringAdapter.toJson(writer, value.scopes)
    writer.name("session")
    rEPSessionAdapter.toJson(writer, value.session)
    writer.name("user")
    rEPUserAdapter.toJson(writer, value.user)
    writer.endObject()
  }
}
