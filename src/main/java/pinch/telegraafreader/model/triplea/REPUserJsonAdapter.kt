/*
 * Converts a REPUser to and from a JSON object with the keys id, uid, email, displayname and
 * avatar_uri. fromJson reads the keys in any order into nullable locals, matching each one to its
 * index in options and skipping unknown keys. It builds the user after endObject. id, uid and
 * email are required: a JSON null fails at once, and a missing key fails when the user is built.
 * toJson writes all five keys in a fixed order.
 */
package pinch.telegraafreader.model.triplea

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class REPUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<REPUser>() {
    /**
     * The when branches in fromJson use these positions: id is 0, uid 1, email 2, displayname 3
     * and avatar_uri 4. Reordering this list without updating them would store values in the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "email",
        "displayname",
        "avatar_uri"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "id"
    )

    /**
     * This one adapter serves both uid and email, and both must be non-null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "uid"
    )

    /**
     * The lookup name given is displayName, but the same adapter is used for both displayname and
     * avatar_uri.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "displayName"
    )

    /**
     * Every local starts as null, so after the loop null means either that the key never appeared
     * or, for the optional fields, that it was JSON null.
     */
    override fun fromJson(reader: JsonReader): REPUser {
        var id: Long? = null
        var uid: String? = null
        var email: String? = null
        var displayName: String? = null
        var avatarUri: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                    }
                }

                1 -> {
                    uid = stringAdapter.fromJson(reader)
                    if (uid == null) {
                        throw JsonDataException("Non-null value 'uid' was null at ${reader.path}")
                    }
                }

                2 -> {
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw JsonDataException("Non-null value 'email' was null at ${reader.path}")
                    }
                }

                3 -> displayName = nullableStringAdapter.fromJson(reader)
                4 -> avatarUri = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":1,"uid":"a"} reads through the loop and then throws here because
        // email is missing. displayName and avatarUri simply stay null when they are absent.
        return REPUser(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            uid = uid ?: throw JsonDataException("Required property 'uid' missing at ${reader.path}"),
            email = email ?: throw JsonDataException("Required property 'email' missing at ${reader.path}"),
            displayName = displayName,
            avatarUri = avatarUri
        )
    }

    override fun toJson(writer: JsonWriter, value_: REPUser?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        // The optional fields are always written by name, with their null values left to the
        // nullable adapter.
        writer.name("displayname")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("avatar_uri")
        nullableStringAdapter.toJson(writer, value_.avatarUri)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(REPUser)"
}
