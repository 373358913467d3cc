/*
 * Binds one issue row. bind looks up the row's views and wraps them in a fresh REPIssueHolder,
 * then fills them for the first issue through the base class. It also sets a date formatted with a
 * newline separator, the long-press target and the cover's aspect ratio. bindSelection runs bind
 * and then dims the row and shows a check mark when the issue is selected. The long-press listener
 * is created once per holder and only its id changes, so a long press reports the issue bound
 * last.
 */
package pinch.telegraafreader.ui.issues.items

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.ids.ViewIds
import app.log.DateFormats
import app.log.setVisible
import app.issues.model.REPIssue
import pinch.telegraafreader.ui.issues.holder.BaseIssueHolder
import pinch.telegraafreader.ui.issues.holder.REPIssueHolder
import pinch.telegraafreader.ui.issues3.IssuesListener
import pinch.telegraafreader.view.REPAspectRatioImageView
import pinch.telegraafreader.view.REPDonutProgress

class IssueViewHolder(
    private val view: View,
    private val navigator: IssuesListener
) : BaseIssueHolder(view, navigator) {

    /**
     * Set by bind; bindSelection relies on bind running first, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentHolder: REPIssueHolder
    private val longClickListener = IssueLongClickListener()

    fun bindSelection(selectableIssue: REPSelectableIssue) {
        bind(selectableIssue.issue)

        // Both branches set the alpha and check mark explicitly, because a recycled holder keeps
        // the previous row's state.
        if (selectableIssue.selected) {
            currentHolder.setViewsAlpha(0.5f)
            view.findViewById<ImageView>(ViewIds.checkMark).setVisible(true)
        } else {
            currentHolder.setViewsAlpha(1.0f)
            view.findViewById<ImageView>(ViewIds.checkMark).setVisible(false)
        }
    }

    override fun bind(vararg issues: REPIssue) {
        val previewImage = view.findViewById<REPAspectRatioImageView>(ViewIds.previewImage)
        val dateText = view.findViewById<TextView>(ViewIds.dateText)
        val downloadableFlag = view.findViewById<ImageView>(ViewIds.downloadableFlag)
        val errorFlag = view.findViewById<ImageView>(ViewIds.errorFlag)
        val progressIndicator = view.findViewById<REPDonutProgress>(ViewIds.progressIndicator)
        val progressIndicatorContainer =
            view.findViewById<FrameLayout>(ViewIds.progressIndicatorContainer)

        currentHolder = REPIssueHolder(
            previewImage,
            dateText,
            downloadableFlag,
            errorFlag,
            progressIndicator,
            progressIndicatorContainer
        )

        // Only the first of the vararg issues is used, so a call with no issues throws here.
        bindIssue(issues[0], currentHolder, true)
        dateText.text =
            DateFormats.formatIssueDayDate(issues[0].issue.timestamp, "\n")
        longClickListener.setIssueId(issues[0].issue.issueId)
        previewImage.setOnLongClickListener(longClickListener)

        val size = issues[0].issue.platformInfo.coverSize
        if (size != null) {
            // Width divided by height as a float; for example, 600 by 800 gives 0.75. Without a
            // cover size, a recycled view keeps its previous ratio.
            val aspectRatio = size.width.toFloat() / size.height
            previewImage.setAspectRatio(aspectRatio)
        }
    }

    private inner class IssueLongClickListener : View.OnLongClickListener {

        private var issueId: String? = null

        fun setIssueId(issueId: String) {
            this.issueId = issueId
        }

        override fun onLongClick(view: View): Boolean {
            // Returning false before any id is set leaves the long press unconsumed.
            return if (issueId == null) {
                false
            } else {
                navigator.onIssueLongPressed(issueId!!)
                true
            }
        }
    }
}
