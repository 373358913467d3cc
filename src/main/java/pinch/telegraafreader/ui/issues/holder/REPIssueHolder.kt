/*
 * Bundles the views of one issue slot so a row can show, hide or fade them together. The font for
 * the progress label is set once, when the bundle is built.
 */
package pinch.telegraafreader.ui.issues.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.log.setVisible
import com.trab.news.R
import pinch.telegraafreader.view.REPDonutProgress

data class REPIssueHolder(
    val cover: ImageView,
    val dateText: TextView?,
    val downloadFlag: View,
    val errorFlag: View,
    val progressIndicator: REPDonutProgress,
    val progressIndicatorContainer: View
) {
    /**
     * dateText may be null, so the array holds nullable views and both helpers use safe calls to
     * skip it.
     */
    private val allViews = arrayOf (
        cover,
        dateText,
        downloadFlag,
        errorFlag,
        progressIndicator,
        progressIndicatorContainer
    )

    fun setViewsVisible(visible: Boolean) {
        allViews.forEach { it?.setVisible(visible) }
    }

    fun setViewsAlpha(alpha: Float) {
        allViews.forEach { it?.alpha = alpha }
    }

    init {
        progressIndicator.textTypeface = ResourcesCompat
            .getFont(progressIndicator.context, R.font.roboto_black)
    }
}
