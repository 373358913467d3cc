/*
 * Cache lifetime policies, each a fixed duration in milliseconds compared with a stored timestamp.
 * A policy round-trips through its simple class name: toString writes it, and fromName reads it
 * back or falls back to a one-week expiry.
 */
package app.issues.model

import java.util.Date
import java.util.concurrent.TimeUnit

sealed class CacheExpiry(private val durationMillis: Long) {
    class Permanent : CacheExpiry(-1)

    class ExpiresAfterTwoDays : CacheExpiry(TimeUnit.DAYS.toMillis(2))

    class ExpiresAfterWeek : CacheExpiry(TimeUnit.DAYS.toMillis(7))

    class ExpiresAfter120Days : CacheExpiry(TimeUnit.DAYS.toMillis(120))

    fun isExpired(timestamp: Date): Boolean {
        /**
         * Without this check, Permanent's -1 duration would mark every timestamp as expired.
         */
        if (this is Permanent) return false
        /**
         * For example, ExpiresAfterTwoDays with a timestamp exactly 172800000 ms old is already
         * expired.
         */
        return Date().time - timestamp.time >= durationMillis
    }

    override fun toString(): String {
        return this::class.java.simpleName
    }

    companion object Factory {
        val default: ExpiresAfterWeek
            get() = ExpiresAfterWeek()

        fun fromName(string: String) : CacheExpiry {
            return when (string) {
                Permanent::class.java.simpleName -> Permanent()
                ExpiresAfterTwoDays::class.java.simpleName -> ExpiresAfterTwoDays()
                ExpiresAfterWeek::class.java.simpleName -> ExpiresAfterWeek()
                ExpiresAfter120Days::class.java.simpleName -> ExpiresAfter120Days()
                else -> default
            }
        }
    }
}
