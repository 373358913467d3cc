/*
 * Feeds a RecyclerView with issues and their selection flags. updateIssues diffs the incoming list
 * against the held one, dispatches the row changes, then keeps the new list. onBindViewHolder
 * hands each row's REPSelectableIssue to an IssueViewHolder, and every created holder shares the
 * same IssuesListener.
 */
package pinch.telegraafreader.ui.issues.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.trab.news.R
import pinch.telegraafreader.ui.issues.holder.BaseIssueHolder
import pinch.telegraafreader.ui.issues3.IssuesListener

class IssueAdapter(private val navigator: IssuesListener) :
    RecyclerView.Adapter<BaseIssueHolder>() {

    /**
     * Replaced as a whole by updateIssues and never edited in place here.
     */
    private var issueData = ArrayList<REPSelectableIssue>()

    fun getIssues(): ArrayList<REPSelectableIssue> = issueData

    override fun onBindViewHolder(holder: BaseIssueHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates IssueViewHolder instances.
        val viewHolder = holder as IssueViewHolder
        val item = issueData[position]
        viewHolder.bindSelection(item)
    }

    /**
     * Rows match by issue.issue.issueId. Contents compare with data-class equality, which
     * includes selected, so toggling a selection counts as a change and rebinds that row.
     */
    fun updateIssues(newData: List<REPSelectableIssue>) {
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = getIssues().size

            override fun getNewListSize(): Int = newData.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                getIssues()[oldItemPosition].issue.issue.issueId == newData[newItemPosition].issue.issue.issueId

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                getIssues()[oldItemPosition] == newData[newItemPosition]
        })
        diff.dispatchUpdatesTo(this)
        // The diff reads the old list through getIssues, so the swap must come after
        // calculateDiff. Callers must pass an ArrayList, since any other List type makes this cast
        // throw ClassCastException.
        issueData = newData as ArrayList<REPSelectableIssue>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseIssueHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.issue_item, parent, false)
        return IssueViewHolder(view, navigator)
    }

    override fun getItemCount(): Int = issueData.size
}
