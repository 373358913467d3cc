/*
 * Moshi qualifier annotation for values carried as epoch seconds, kept at runtime so it can be
 * read by reflection.
 */
package pinch.telegraafreader.network

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class EpochSeconds
