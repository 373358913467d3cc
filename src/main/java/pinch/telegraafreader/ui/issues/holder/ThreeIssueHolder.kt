/*
 * Binds a header row that shows up to three issue covers along with the first issue's headlines,
 * date and background image. bind first shows or hides the second and third slots according to the
 * count. It then binds each slot with its own click listener and fills the three headline fields.
 * Finally it either loads the header image directly or waits for a pre-draw pass, once the
 * background view has a nonzero width, to load the first issue's cover as the background.
 */
package pinch.telegraafreader.ui.issues.holder

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import app.delegate.WeakDelegate
import app.issues.model.REPIssue
import app.log.DateFormats
import app.log.ResourceUtils
import app.log.loadHeaderImage
import app.log.loadUrl
import app.log.setVisible
import app.ui.ids.ViewIds
import com.trab.news.R
import pinch.telegraafreader.ui.issues2.IssuesView

class ThreeIssueHolder(private val view: View,
                       navigator: IssuesView
) : BaseIssueHolder(view, navigator) {
    /**
     * Each slot bundle is looked up once, when the holder is created, and has no date text.
     */
    private val mainIssueViews = with(view) {
        REPIssueHolder(
                findViewById(ViewIds.mainIssueImage),
                null,
                findViewById(ViewIds.mainIssueDownloadableFlag),
                findViewById(ViewIds.mainIssueErrorFlag),
                findViewById(ViewIds.mainProgressIndicator),
                findViewById(ViewIds.mainProgressIndicatorContainer)
        )
    }

    private val secondIssueViews = with(view) {
        REPIssueHolder(
                findViewById(ViewIds.secondIssueImage),
                null,
                findViewById(ViewIds.secondIssueDownloadableFlag),
                findViewById(ViewIds.secondIssueErrorFlag),
                findViewById(ViewIds.secondProgressIndicator),
                findViewById(ViewIds.secondProgressIndicatorContainer)
        )
    }

    private val thirdIssueViews = with(view) {
        REPIssueHolder(
                findViewById(ViewIds.thirdIssueImage),
                null,
                findViewById(ViewIds.thirdIssueDownloadableFlag),
                findViewById(ViewIds.thirdIssueErrorFlag),
                findViewById(ViewIds.thirdProgressIndicator),
                findViewById(ViewIds.thirdProgressIndicatorContainer)
        )
    }

    /**
     * One listener per slot, so each cover opens its own issue; the base class listener stays
     * unused because bindIssue gets clickable false.
     */
    private val clickListeners = listOf(
            IssueClickListener(navigator),
            IssueClickListener(navigator),
            IssueClickListener(navigator)
    )

    /**
     * May be null, so every use goes through a safe call.
     */
    val backgroundImage: ImageView? by WeakDelegate(view.findViewById<ImageView>(ViewIds.backgroundImage))
    /**
     * This is set once the pre-draw path has loaded the background and is reset on each bind
     * without a header image, so that path loads at most once per bind.
     */
    private var backgroundLoaded = false

    /**
     * Read from resources on first use and cached for the holder's lifetime; passed to
     * loadHeaderImage along with the cover.
     */
    val dividingFactor by lazy {
        ResourceUtils.getFloatValue(view.context.resources,
                R.dimen.header_divide_factor)
    }

    /**
     * Expects at least one issue: issues[0] supplies the headlines, date and background, and an
     * empty call throws.
     */
    override fun bind(vararg issues: REPIssue) {
        updateVisibility(issues.size)

        // Issues beyond the third are ignored; index stays below 3, so the else branch of the when
        // is never reached.
        for (index in 0 until Math.min(issues.size, 3)) {
            val issueViews = when (index) {
                0 -> mainIssueViews
                1 -> secondIssueViews
                2 -> thirdIssueViews
                else -> mainIssueViews
            }
            clickListeners[index].setIssue(issues[index])
            issueViews.cover.setOnClickListener(clickListeners[index])
            bindIssue(issues[index], issueViews, false)
        }

        // Headlines come only from the first issue. Each of the three fields is filled if that
        // index exists and is non-empty, and hidden otherwise; e.g. two headlines leave the third
        // field hidden.
        val headlines = issues[0].issue.headLines

        (0..2).forEach {
            val headline = headlines.getOrNull(it)
            if (!headline.isNullOrEmpty()) {
                setHeadline(headlines[it], it)
            } else {
                view.findViewById<TextView>(listOf(ViewIds.headlineOneText, ViewIds.headlineTwoText, ViewIds.headlineThreeText)[it]).setVisible(false)
            }
        }

        view.findViewById<TextView>(ViewIds.headerDateText).text = DateFormats.formatIssueDayDate(issues[0].issue.timestamp)

        if (issues[0].issue.headerImage == null) {
            backgroundLoaded = false
            backgroundImage?.apply {
                val tagObserver = viewTreeObserver
                // A new listener is added on each bind without a header image. Each listener
                // removes itself once it gets a width, and backgroundLoaded stops a second load
                // within the same bind.
                tagObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        backgroundImage?.let {
                            // Until the view is alive and has a nonzero width, the listener stays
                            // registered and tries again on the next pre-draw pass.
                            if (it.viewTreeObserver.isAlive && it.width > 0) {
                                it.viewTreeObserver.removeOnPreDrawListener(this)
                                if (!backgroundLoaded) {
                                    loadHeaderImage(
                                            it,
                                            issues[0].issue.platformInfo.cover,
                                            dividingFactor
                                    )
                                    backgroundLoaded = true
                                }
                            }
                        }
                        // Returning true lets the current frame draw as usual.
                        return true
                    }
                })
            }
        } else {
            // Loads into the same background view, looked up again here instead of through
            // backgroundImage.
            loadUrl(
                view.findViewById<ImageView>(ViewIds.backgroundImage),
                issues[0].issue.headerImage
            )
        }
    }

    /**
     * The main slot's visibility is never changed here; any count above two shows all three slots.
     */
    private fun updateVisibility(issueCount: Int) {
        when (issueCount) {
            1 -> {
                secondIssueViews.setViewsVisible(false)
                thirdIssueViews.setViewsVisible(false)
            }
            2 -> {
                secondIssueViews.setViewsVisible(true)
                thirdIssueViews.setViewsVisible(false)
            }
            else -> {
                secondIssueViews.setViewsVisible(true)
                thirdIssueViews.setViewsVisible(true)
            }
        }
    }

    /**
     * Indexes other than 0 to 2 set nothing.
     */
    private fun setHeadline(value: String, index: Int) {
        when (index) {
            0 -> {
                view.findViewById<TextView>(ViewIds.headlineOneText).text = value
                view.findViewById<TextView>(ViewIds.headlineOneText).setVisible(true)
            }
            1 -> {
                view.findViewById<TextView>(ViewIds.headlineTwoText).text = value
                view.findViewById<TextView>(ViewIds.headlineTwoText).setVisible(true)
            }
            2 -> {
                view.findViewById<TextView>(ViewIds.headlineThreeText).text = value
                view.findViewById<TextView>(ViewIds.headlineThreeText).setVisible(true)
            }
        }
    }
}
