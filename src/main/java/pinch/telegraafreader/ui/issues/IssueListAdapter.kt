/*
 * Groups a flat issue list into RecyclerView rows and applies changes as diffs. groupIssues builds
 * a header row of up to three issues plus one row for each remaining issue, and setIssues diffs
 * these rows against the current ones, swaps them in and forwards the updates. The attached
 * RecyclerView is kept so that an insert at the top can scroll back to the start.
 */
package pinch.telegraafreader.ui.issues

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.issues.model.REPIssue
import com.trab.news.R
import pinch.telegraafreader.ui.issues2.IssuesView
import pinch.telegraafreader.ui.issues.holder.BaseIssueHolder
import pinch.telegraafreader.ui.issues.holder.REPIssueDataHolder
import pinch.telegraafreader.ui.issues.holder.ThreeIssueHolder

class IssueListAdapter(private val navigator: IssuesView) : RecyclerView.Adapter<BaseIssueHolder>() {

    /**
     * Holds the current rows; setIssues replaces the whole list and never edits it in place.
     */
    private var items: List<REPIssueDataHolder>
    /**
     * This is null while the adapter is detached, so the scroll in setIssues is skipped then.
     */
    private var recyclerView: RecyclerView? = null

    init {
        this.items = emptyList()
        setHasStableIds(true)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun getItems() : List<REPIssueDataHolder> {
        return items
    }

    override fun getItemId(position: Int): Long {
        // Rows with equal issueNames get the same id, because the id is their hash widened to
        // Long.
        return items[position].issueNames.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Row 0 is always the header, and type 0 selects the ThreeIssueHolder layout in
        // onCreateViewHolder.
        return if (position == 0)
            0
        else
            1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseIssueHolder {
        return if (viewType == 0)
            ThreeIssueHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.issues_header, parent, false), navigator)
        else
            IssueViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.issue_item, parent, false), navigator)
    }

    override fun onBindViewHolder(holder: BaseIssueHolder, position: Int) {
        // The row's issues are spread into the vararg bind, so the header holder receives the
        // whole group.
        holder.bind(* (items[position].issues.toTypedArray()))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setIssues(data: List<REPIssue>) {
        val newItems = groupIssues(data)

        // This runs before items is replaced, so the callback compares the old rows still in items
        // with newItems.
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

            override fun getNewListSize(): Int {
                return newItems.size
            }

            override fun getOldListSize(): Int {
                return items.size
            }


            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Equal titles mark the same row even if it moved, and equal issues mean the row
                // needs no redraw.
                return items[oldItemPosition].hasSameTitles(newItems[newItemPosition])
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return items[oldItemPosition].hasSameIssues(newItems[newItemPosition])
            }
        })

        // The new rows are swapped in before dispatch so that the notify calls see the new size
        // from getItemCount.
        this.items = newItems

        // Set when an insert at position 0 is reported.
        var scrollToTop = false
        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                notifyItemRangeChanged(positionStart, itemCount, payload)
            }

            override fun onInserted(first: Int, second: Int) {
                // Once the flag is set, it stays true for every later callback in this dispatch.
                scrollToTop = scrollToTop || first == 0
                notifyItemRangeInserted(first, second)
            }

            override fun onRemoved(first: Int, second: Int) {
                notifyItemRangeRemoved(first, second)
            }

            override fun onMoved(first: Int, second: Int) {
                notifyItemMoved(first, second)
            }
        })

        if(scrollToTop) {
            recyclerView?.scrollToPosition(0)
        }
    }

    private fun groupIssues(list: List<REPIssue>) : List<REPIssueDataHolder> {
        val result = mutableListOf<REPIssueDataHolder>()


        // Get header issues
        val list0 = list.first().issue.issue

        // For example, issue values A, A, A, A, B give a header of the first three A entries,
        // ordered by their order field.
        val items0 = list.filter { it.issue.issue == list0 }.take(3).sortedBy { it.issue.order }
        result.add(REPIssueDataHolder(items0))

        // This skips as many leading entries as went into the header and wraps each remaining
        // issue in its own row, so five issues with a three-issue header give two more rows.
        val items1 = list.subList(items0.size, list.size).map { REPIssueDataHolder(it) }
        result.addAll(items1)

        return result
    }
}
