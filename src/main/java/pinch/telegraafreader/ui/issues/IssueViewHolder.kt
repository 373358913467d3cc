/*
 * Binds one ordinary issue row. It looks up the row's views, passes them with the first issue to
 * bindIssue, then writes the day date and, when the cover size is known, the cover's aspect ratio.
 */
package pinch.telegraafreader.ui.issues

import android.view.View
import android.widget.TextView
import app.ui.ids.ViewIds
import app.log.DateFormats
import app.issues.model.REPIssue
import pinch.telegraafreader.ui.issues2.IssuesView
import pinch.telegraafreader.ui.issues.holder.BaseIssueHolder
import pinch.telegraafreader.ui.issues.holder.REPIssueHolder
import pinch.telegraafreader.view.REPAspectRatioImageView

class IssueViewHolder(private val view: View, navigator: IssuesView) : BaseIssueHolder(view, navigator) {

    override fun bind(vararg issues: REPIssue) {
        // Only the first issue is shown and any extra arguments are ignored; a call with no issues
        // would throw.
        val issue = issues[0]

        val previewImage =
            view.findViewById<REPAspectRatioImageView>(ViewIds.previewImage)
        val dateText = view.findViewById<TextView>(ViewIds.dateText)

        val issueHolder = REPIssueHolder(
            previewImage,
            dateText,
            view.findViewById(ViewIds.downloadableFlag),
            view.findViewById(ViewIds.errorFlag),
            view.findViewById(ViewIds.progressIndicator),
            view.findViewById(ViewIds.progressIndicatorContainer))

        bindIssue(
            issue,
            issueHolder, true)

        // Set the date text
        val dateText2 = view.findViewById<TextView>(ViewIds.dateText)
        // This is set after bindIssue, so it is the text left in dateText even if bindIssue also
        // wrote there.
        dateText2.setText(
            DateFormats.formatIssueDayDate(issues[0].issue.timestamp, "\n"))

        val coverSize =
            issues[0].issue.platformInfo.coverSize
        // When coverSize is null, the image's aspect ratio is left unchanged.
        coverSize?.apply {
            // Width is converted to Float first, so a 600 by 800 cover gives 0.75 rather than
            // integer 0.
            val aspectRatio =
                width.toFloat() / height

            view.findViewById<REPAspectRatioImageView>(
                ViewIds.previewImage)
                .setAspectRatio(aspectRatio)
        }
    }
}
