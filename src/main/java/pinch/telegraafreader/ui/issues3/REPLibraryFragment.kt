/*
 * Shows the user's downloaded issues in a grid and lets them filter by date or select issues for
 * deletion. IssueListViewModel owns the issue list, the selection and the FilterState; the
 * fragment observes issuesState and swaps the progress bar, the list and the error text for each
 * Resource it receives. Taps either open an issue or, in selection mode, toggle its selection. An
 * ActionMode reflects the selection count and clears the selection when it ends. Two
 * DatePickerDialogs write start and end dates into the filter. onFilterChanged then mirrors the
 * filter into button labels and picker bounds.
 */
package pinch.telegraafreader.ui.issues3

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.article.Issue
import app.core.ArticleNavigator
import com.trab.news.R
import app.log.AppActions
import app.log.DateFormats
import app.log.DensityUtils
import app.log.reObserve
import app.log.setColoredText
import app.log.setVisible
import app.state.view.Resource
import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.ui.issues.items.IssueAdapter
import pinch.telegraafreader.ui.issues.items.REPSelectableIssue
import pinch.telegraafreader.view.GridSpacingItemDecoration
import pinch.telegraafreader.view.ViewHelper
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import javax.inject.Inject

class REPLibraryFragment : Fragment(), IssuesListener {

    /**
     * True while taps toggle selection instead of opening an issue; it is cleared only when the
     * action mode is destroyed.
     */
    private var selectionMode = false
    /**
     * Set from onCreateActionMode rather than from startSupportActionMode's return value, and
     * nulled on destroy, so a non-null value means the bar is showing.
     */
    private var actionMode: ActionMode? = null

    @Inject
    lateinit var issueViewManager: ArticleNavigator

    /**
     * A null Resource is treated as an empty result and shown as an error message.
     */
    private val issuesObserver = object : Observer<Resource<List<REPSelectableIssue>>> {
        override fun onChanged(result: Resource<List<REPSelectableIssue>>?) {
            if (result != null) {
                dispatchIssuesResult(result)
            } else {
                showError("No issues found")
            }
        }
    }

    private lateinit var issuesViewModel: IssueListViewModel
    private lateinit var adapter: IssueAdapter

    private lateinit var actionModeCallback: ActionMode.Callback

    private inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.menuInflater?.inflate(R.menu.library_context_menu, menu)
            actionMode = mode
            return true
        }

        /**
         * Returning false tells the framework the menu was not changed, so invalidate() only
         * redraws the title.
         */
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.select_all -> selectAllIssues()
                R.id.delete -> {
                    issuesViewModel.removeSelectedIssues()
                    // After deletion the count is rechecked; if it is zero, updateActionModeTitle
                    // finishes the mode.
                    updateActionModeTitle()
                }
                else -> return false
            }

            return true
        }

        /**
         * Runs both on finish() and when the user dismisses the bar, so the selection is always
         * cleared along with the mode.
         */
        override fun onDestroyActionMode(mode: ActionMode?) {
            selectionMode = false
            actionMode = null
            issuesViewModel.clearSelection()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        REPApp.component.inject(this)
        issuesViewModel = ViewModelProviders.of(this).get(IssueListViewModel::class.java)
        // The view model calls back into this fragment through the IssuesListener interface, for
        // example with filter changes.
        issuesViewModel.setNavigator(this)
        setHasOptionsMenu(true)
        actionModeCallback = ActionModeCallback()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_library, container, false)
    }

    private lateinit var issueRecyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var errorTextView: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startDateText = view.findViewById(R.id.startDateText)
        endDateText = view.findViewById(R.id.endDateText)

        issueRecyclerView = view.findViewById(R.id.issueRecyclerView)
        progressBar = view.findViewById(R.id.progressBar)
        errorTextView = view.findViewById(R.id.errorTextView)
        clearFilterButton = view.findViewById(R.id.clearFilterButton)

        setupRecyclerView()
        observeIssues()
        // The view model survives view recreation, so a selection kept from before, such as across
        // a rotation, reopens the action bar.
        if (issuesViewModel.hasSelection)
            enterSelectionMode()

        // Must run before onFilterChanged below, which reads the lateinit pickers and would throw
        // if they were unset.
        createDatePickers()
        setClickListeners()

        // Syncs labels and picker bounds with whatever filter is already stored, since FilterState
        // is a shared singleton.
        onFilterChanged(issuesViewModel.issueFilter)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.library_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.cleanup -> {
                enterSelectionMode()
                true
            }
            else -> false
        }
    }

    /**
     * In selection mode a tap toggles the issue; the title update may finish the mode when the
     * last issue is deselected.
     */
    override fun onIssueClicked(identifier: String) {
        if (selectionMode) {
            if (issuesViewModel.isSelected(identifier)) {
                issuesViewModel.deselectIssue(identifier)
                updateActionModeTitle()
            } else {
                selectIssue(identifier)
            }
        } else {
            openIssueByIdentifier(identifier)
        }
    }

    override fun onIssueLongPressed(identifier: String) {
        // Entering first means the action mode exists before selectIssue updates its title.
        enterSelectionMode()
        selectIssue(identifier)
    }

    private lateinit var endDateText: Button
    private lateinit var startDateText: Button
    private lateinit var clearFilterButton: ImageView

    /**
     * The two pickers constrain each other: a chosen start date becomes the end picker's minimum,
     * and a chosen end date becomes the start picker's maximum. When the filter is inactive the
     * bounds open up again, from the epoch up to now, and the buttons fall back to their gray
     * placeholder text.
     */
    override fun onFilterChanged(state: FilterState) {
        // If only one date is set, setDateText leaves the other button's existing text unchanged.
        if (state.active) {
            setDateText(startDateText, state.startDate)
            setDateText(endDateText, state.endDate)
            setVisible(clearFilterButton, true)
            state.startDate?.let {
                endDatePicker.datePicker.minDate = it.time
            }
            state.endDate?.let {
                startDatePicker.datePicker.maxDate = it.time
            }
        } else {
            startDateText.text = getString(R.string.select_starting_date)
            setColoredText(startDateText, R.color.t2_subtitle_gray)
            endDateText.text = getString(R.string.select_end_date)
            setColoredText(endDateText, R.color.t2_subtitle_gray)
            setVisible(clearFilterButton, false)
            endDatePicker.datePicker.minDate = Date(0).time
            startDatePicker.datePicker.maxDate = System.currentTimeMillis()
        }
    }

    private lateinit var startDatePicker: DatePickerDialog
    private lateinit var endDatePicker: DatePickerDialog
    private fun createDatePickers() {
        // Both dialogs open on today's date.
        val cal = Calendar.getInstance()
        startDatePicker = DatePickerDialog(requireContext(), object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                issuesViewModel.issueFilter.active = true
                // DatePicker months are zero-based like GregorianCalendar's, so month 0 passes
                // through as January; the time is midnight local time.
                issuesViewModel.issueFilter.startDate = GregorianCalendar(year, monthOfYear, dayOfMonth).time
                issuesViewModel.applyFilter()
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )

        endDatePicker = DatePickerDialog(requireContext(), object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                issuesViewModel.issueFilter.active = true
                issuesViewModel.issueFilter.endDate = GregorianCalendar(year, monthOfYear, dayOfMonth).time
                issuesViewModel.applyFilter()
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
    }

    private fun setClickListeners() {
        startDateText.setOnClickListener {
            startDatePicker.show()
        }
        endDateText.setOnClickListener {
            endDatePicker.show()
        }

        clearFilterButton.setOnClickListener {
            // Resetting is left to the view model; the buttons change only when onFilterChanged is
            // called back.
            issuesViewModel.resetFilter()
        }
    }

    private fun selectAllIssues() {
        issuesViewModel.selectAll()
        updateActionModeTitle()
    }

    private fun setupRecyclerView() {
        // The column count comes from resources, so it can differ by screen configuration.
        val columnSize = resources.getInteger(R.integer.issue_column_count)
        val layoutManager = GridLayoutManager(context, columnSize, GridLayoutManager.VERTICAL, false)
        adapter = IssueAdapter(this)
        issueRecyclerView.layoutManager = layoutManager
        issueRecyclerView.adapter = adapter
        issueRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                columnSize,
                DensityUtils.dpToPx(17f).toInt(),
                true,
                0
            )
        )
        (issueRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun enterSelectionMode() {
        // Guards against stacking a second action mode when a long press or the cleanup option
        // arrives while one is already open.
        if (actionMode == null) {
            (activity as AppCompatActivity).startSupportActionMode(actionModeCallback)
        }
        selectionMode = true
    }

    private fun observeIssues() {
        reObserve(issuesViewModel.issuesState, this, issuesObserver)
    }

    private fun updateActionModeTitle() {
        // The title is the bare count; a count of zero ends the mode, which in turn clears the
        // selection and leaves selection mode.
        if (issuesViewModel.selectionCount > 0) {
            actionMode?.title = issuesViewModel.selectionCount.toString()
            actionMode?.invalidate()
        } else actionMode?.finish()
    }

    private fun dispatchIssuesResult(result: Resource<List<REPSelectableIssue>>) {
        when (result) {
            is Resource.Success -> {
                // Success with null data leaves every view as it was.
                result.data?.let {
                    setVisible(progressBar, false)
                    setVisible(issueRecyclerView, true)
                    setVisible(errorTextView, false)
                    adapter.updateIssues(it)
                }
            }
            is Resource.Error -> showError(result.message)
            is Resource.Loading -> setVisible(progressBar, true)
        }
    }

    private fun showError(message: String?) {
        setVisible(progressBar, false)
        setVisible(errorTextView, true)
        setVisible(issueRecyclerView, false)
        errorTextView.text = message
    }

    private fun selectIssue(identifier: String) {
        issuesViewModel.selectIssue(identifier)
        updateActionModeTitle()
    }

    private fun openIssueByIdentifier(identifier: String) {
        // The issue is looked up in the current list snapshot; if the identifier is missing, or
        // findIssue returns null, nothing happens.
        val result: Resource<List<REPSelectableIssue>>? = issuesViewModel.issuesState.value
        val selectedIssue = result?.data?.find { it.issue.issue.issueId == identifier }
        selectedIssue?.let {
            val issue = issuesViewModel.findIssue(it.issue)
            issue?.let {
                // The tracked path is "/krant/" followed by the issue name; it is recorded before
                // the article is opened.
                issuesViewModel.trackScreen("/krant/${issue.issueName}")
                issueViewManager.openArticle(issue, activity, AppActions.mainAction, false)
            }
        }
    }

    override fun openIssue(issue: Issue) {
        //nothing todo at this point
    }

    override fun showSnackbar(message: String?) {
    }

    private fun setDateText(dateText: Button, date: Date?) {
        date?.let {
            // A null date leaves the button untouched; otherwise it shows the formatted date in
            // blue.
            dateText.text = DateFormats.formatRangeDate(it)
            setColoredText(dateText, R.color.text_color_blue)
            ViewHelper.refresh(dateText.parent as ViewGroup)
        }
    }

    companion object {
        /**
         * The simple class name, "REPLibraryFragment".
         */
        val tag = REPLibraryFragment::class.java.simpleName
    }
}
