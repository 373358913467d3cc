/*
 * Moshi adapter that stores a Date in JSON as whole seconds since the epoch and passes JSON null
 * through as a null Date.
 */
package pinch.telegraafreader.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.util.Date

class DateAdapter : JsonAdapter<Date>() {

    @EpochSeconds
    override fun fromJson(reader: JsonReader): Date? {
        if(reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        val seconds = reader.nextLong()
        // Seconds are scaled up to the milliseconds Date expects, so 90 becomes 90000.
        return Date(seconds * 1000L)
    }

    override fun toJson(writer: JsonWriter, @EpochSeconds date: Date?) {
        if (date == null) {
            writer.nullValue()
            return
        }

        // Integer division drops any part of a second, so 90999 ms is written as 90.
        writer.value(date.time / 1000L)
    }
}
