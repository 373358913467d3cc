/*
 * Small app helpers. Logging goes through Logger under one tag. There are checks for tablets and
 * network state, dp and float-dimen conversions, and issue date formatting. The toMainThread
 * extensions make a Single, Flowable or Completable subscribe on the io scheduler and deliver
 * results on the Android main thread.
 */
package app.log

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.util.Log
import android.util.TypedValue
import androidx.annotation.DimenRes
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The intent action of the main screen: the readers go back to it with this action. */
object AppActions {
    const val mainAction = "com.trab.news.action.MAIN"
}

/**
 * Every entry is written under the tag "News".
 */
object Logger {
    private const val TAG = "News"

    /**
     * A null message is logged as an empty string instead of being passed to Log.e.
     */
    fun logError(message: String?) {
        Log.e(TAG, message ?: "")
    }

    fun logDebug(message: String) {
        Log.d(TAG, message)
    }
}

fun logError(message: String) = Logger.logError(message)

object StackTraceLogger {
    // Each frame is put on its own line with the prefix "    at ", like a printed Java trace. All
    // frames are sent as one error entry.
    fun logStackTrace(stackTrace: Array<StackTraceElement>) {
        Logger.logError(stackTrace.joinToString("\n") { "    at $it" })
    }
}

object ContextUtils {
    fun isTablet(context: Context) = TabletChecker.isTablet(context.resources)

    /**
     * Returns false when there is no active network (activeNetworkInfo is null), and also when
     * that network is not connected.
     */
    fun isDeviceOnline(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivity.activeNetworkInfo?.isConnected == true
    }
}

object TabletChecker {
    /**
     * Either test is enough. For example, a 540dp-wide screen in the large size class still counts
     * as a tablet, while DeviceInfo.isTablet checks only the 600dp width.
     */
    fun isTablet(resources: Resources) =
        resources.configuration.smallestScreenWidthDp >= 600 ||
            (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

object DensityUtils {
    /**
     * Uses the system display metrics, not those of a context, and does not round. For example,
     * 16dp at density 2.0 gives 32f.
     */
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}

object ResourceUtils {
    /** A dimen resource written as a plain float (format="float"). */
    fun getFloatValue(resources: Resources, @DimenRes id: Int): Float {
        val value = TypedValue()
        // Passing true resolves resource references, so value holds the final float.
        resources.getValue(id, value, true)
        return value.float
    }
}

object DateFormats {
    /** Day name and date, e.g. "Monday 3 March", the day name and the date joined by separator. */
    fun formatIssueDayDate(date: Date, separator: String = " "): String =
        SimpleDateFormat("EEEE", Locale.getDefault()).format(date) + separator +
            SimpleDateFormat("d MMMM", Locale.getDefault()).format(date)

    /**
     * Both day and month are padded to two digits, and the year is written with four.
     */
    fun formatRangeDate(date: Date): String = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date)
}

/** Works off the main thread and hands the results to it. */
fun <T> Single<T>.toMainThread(): Single<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Uses the same schedulers as the Single form above.
 */
fun <T> Flowable<T>.toMainThread(): Flowable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.toMainThread(): Completable = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
