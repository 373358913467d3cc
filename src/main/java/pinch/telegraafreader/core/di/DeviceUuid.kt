package pinch.telegraafreader.core.di

import android.content.Context
import java.util.UUID

/**
 * This install's id, made once and kept in the app's preferences.
 */
class DeviceUuid(context: Context) {

    val value: String by lazy {
        val prefs = context.getSharedPreferences("device-uuid", Context.MODE_PRIVATE)
        prefs.getString("uuid", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("uuid", it).apply() }
    }
}
