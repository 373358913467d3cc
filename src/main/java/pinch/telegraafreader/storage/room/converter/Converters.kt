/*
 * Converts string lists and dates to and from single stored values: a list becomes one string
 * joined with U+FFFC, and a date becomes its millisecond timestamp.
 */
package pinch.telegraafreader.storage.room.converter

import java.util.Date

class Converters {
    fun listToString(value: List<String>): String =
        value.joinToString(separator = "\uFFFC")

    /**
     * An empty list comes back as a list holding one empty string, because splitting empty text
     * yields one element.
     */
    fun stringToList(value: String): List<String> = value.split("\uFFFC").toList()

    fun dateToTimestamp(value: Date): Long = value.time

    fun timestampToDate(timestamp: Long): Date = Date(timestamp)

    companion object
}
