package pinch.telegraafreader.view

import android.content.Context
import android.util.AttributeSet
import com.github.lzyzsd.circleprogress.DonutProgress

/**
 * The download progress on a cover.
 */
class REPDonutProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : DonutProgress(context, attrs)
