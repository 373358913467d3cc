/*
 * Shared base for list rows that show one or more issue covers: subclasses implement bind and call
 * bindIssue for each cover slot. bindIssue loads the cover and sets its aspect ratio. When the
 * issue has download state, it also drives the progress ring and the download and error flags. One
 * pulse animator per holder fades the progress ring while a download runs. It is cancelled
 * whenever that slot stops downloading or has no state.
 */
package pinch.telegraafreader.ui.issues.holder

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.article.DownloadStatus
import app.core.IssueInfo
import app.issues.model.REPIssue
import app.log.loadUrlWithPlaceholder
import app.log.setVisible
import com.trab.news.R
import com.github.lzyzsd.circleprogress.DonutProgress
import kotlinx.android.extensions.LayoutContainer
import pinch.telegraafreader.model.api.Size
import pinch.telegraafreader.ui.issues2.IssuesView
import java.util.Locale

abstract class BaseIssueHolder(
    override val containerView: View,
    navigator: IssuesView
) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    abstract fun bind(vararg issues: REPIssue)

    /**
     * A single listener reused for the one clickable cover; bindIssue swaps its issue on each bind
     * instead of creating a new listener.
     */
    private val clickListener = IssueClickListener(navigator)
    /**
     * Created by startPulse on first need and then kept for the holder's lifetime, so rebinding
     * reuses the same animator.
     */
    private var pulseAnimator: ObjectAnimator? = null

    /**
     * The animator is built only once, so it stays tied to the progress view passed on that first
     * call. Alpha runs from 1 to 0.25 and back, 500 ms each way, without end.
     */
    private fun startPulse(progressView: DonutProgress) {
        if (pulseAnimator == null) {
            pulseAnimator = ObjectAnimator.ofFloat(progressView, "alpha", 1f, 0.25f).apply {
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
                duration = 500L
            }
        }
        pulseAnimator?.let {
            // Skipping start when already running keeps a rebind during a download from restarting
            // the fade mid-cycle.
            if (!it.isStarted) {
                it.start()
            }
        }
    }

    protected fun bindIssue(issue: REPIssue, issueHolder: REPIssueHolder, clickable: Boolean) {
        // When not clickable, any listener already on the cover is left as it was.
        if (clickable) {
            clickListener.setIssue(issue)
            issueHolder.cover.setOnClickListener(clickListener)
        }

        loadUrlWithPlaceholder(issueHolder.cover, issue.issue.platformInfo.cover, R.drawable.paper_placeholder)
        setCoverAspectRatio(issueHolder.cover, issue.issue.platformInfo.coverSize)
        // Without download state the flags and ring are not touched; only the pulse is stopped.
        issue.state?.let {
            updateProgress(it, issueHolder.progressIndicator, issueHolder.progressIndicatorContainer)
            updateDownloadState(it, issueHolder.downloadFlag, issueHolder.errorFlag)
        } ?: run {
            stopPulse(issueHolder.progressIndicator)
        }
    }

    private fun setCoverAspectRatio(view: ImageView, size: Size?) {
        // The ratio is applied only under a ConstraintLayout, whose layout params carry
        // dimensionRatio; e.g. a 600 by 800 size becomes "600:800".
        if (view.parent is ConstraintLayout && size != null) {
            (view.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                "${size.width}:${size.height}"
        }
    }

    private fun updateDownloadState(issue: IssueInfo, downloadFlag: View, errorFlag: View) {
        when (issue.type) {
            DownloadStatus.DOWNLOADED -> {
                downloadFlag.setVisible(false)
                errorFlag.setVisible(false)
            }
            DownloadStatus.FAILED -> {
                downloadFlag.setVisible(false)
                errorFlag.setVisible(true)
            }
            DownloadStatus.DOWNLOADING -> {
                downloadFlag.setVisible(false)
                errorFlag.setVisible(false)
            }
            // The toast appears on every bind that sees this status, not only when the status
            // first changes to it.
            DownloadStatus.SUSPENDED -> {
                Toast.makeText(
                    containerView.context,
                    R.string.download_simultaneous_limit, Toast.LENGTH_SHORT
                ).show()
                downloadFlag.setVisible(true)
                errorFlag.setVisible(false)
            }
            else -> {
                downloadFlag.setVisible(true)
                errorFlag.setVisible(false)
            }
        }
    }

    private fun updateProgress(
        issue: IssueInfo,
        progressView: DonutProgress,
        progressViewContainer: View
    ) {
        if (issue.type == DownloadStatus.DOWNLOADING) {
            progressViewContainer.setVisible(true)
            progressView.setVisible(true)
            // The same integer feeds both the ring and its label, e.g. 42 sets the ring to 42 and
            // the text to "42%". Locale.US keeps the digits the same whatever the device locale.
            progressView.progress = issue.ratio.toInt()
            progressView.text = String.format(Locale.US, "%d%%", issue.ratio.toInt())
            startPulse(progressView)
        } else {
            progressViewContainer.setVisible(false)
            progressView.setVisible(false)
            stopPulse(progressView)
        }
    }

    private fun stopPulse(progressView: DonutProgress) {
        // cancel stops the fade at its current value, so alpha is reset to 1 to avoid leaving the
        // ring half transparent.
        pulseAnimator?.cancel()
        progressView.alpha = 1f
    }

    /**
     * Holds a mutable issue so one instance can stay attached to a view across rebinds. A click
     * before any issue is set, or on an issue without an id, does nothing.
     */
    protected class IssueClickListener(private val navigator: IssuesView) : View.OnClickListener {

        private var issue: REPIssue? = null

        fun setIssue(issue: REPIssue?) {
            this.issue = issue
        }

        override fun onClick(view: View?) {
            issue?.issue?.issueId?.let { navigator.onIssueClicked(it) }
        }
    }
}
