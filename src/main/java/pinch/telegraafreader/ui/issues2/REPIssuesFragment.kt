/*
 * Shows the issue grid and acts as the IssuesView navigator for IssuesViewModel. onCreate injects
 * the ArticleNavigator. onViewCreated gets the view model, registers this fragment as navigator,
 * builds the RecyclerView and adapter, and only then observes, because state handling reads the
 * adapter. List states toggle the progress indicators, the adapter contents or the error text.
 * Auth events open a login dialog. A clicked issue id is resolved against the adapter's items: a
 * downloaded issue opens in the viewer, otherwise it is downloaded when the device is online or
 * marked failed when it is not.
 */
package pinch.telegraafreader.ui.issues2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.trab.news.R

import javax.inject.Inject

import app.issues.model.REPIssue
import app.state.view.Resource
import app.billing.REPAuthStatus
import app.log.ContextUtils
import app.log.DensityUtils
import app.log.Logger
import app.log.AppActions
import app.log.reObserve
import app.log.setVisible

import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.ui.auth.REPAuthorizationDialogFragment
import pinch.telegraafreader.ui.issues.IssueListAdapter
import pinch.telegraafreader.view.GridSpacingItemDecoration
import pinch.telegraafreader.view.ImmediateItemAnimator

import app.article.Issue
import app.core.ArticleNavigator

class REPIssuesFragment : Fragment(), IssuesView {

    @Inject
    lateinit var issueViewManager: ArticleNavigator

    /**
     * A null resource is treated as an error with a fixed message rather than being ignored.
     */
    private val issuesObserver = Observer<Resource<List<REPIssue>>> {
        it?.let(::dispatchState) ?: showErrorMessage("No issues found")
    }

    /**
     * Every group is scanned. In groups with several issues the loop stops at the first match, but
     * the outer scan continues, so a match in a later group overrides an earlier one.
     */
    private fun findIssueById(identifier: String): REPIssue? {
        var matchingIssue: REPIssue? = null
        adapter.getItems().forEach { issueRepIssues ->
            if (issueRepIssues.issues.size == 1) {
                val issue = issueRepIssues.issues[0]
                if (issue.issue.issueId == identifier) {
                    matchingIssue = issue
                }
            }
            else {
                for (it in issueRepIssues.issues) {
                    if (it.issue.issueId == identifier) {
                        matchingIssue = it
                        break
                    }
                }
            }
        }

        return matchingIssue
    }


    override fun onIssueClicked(identifier: String) {
        Logger.logError("onIssueClicked: $identifier")
        val issue = findIssueById(identifier)
        issue?.let {
            val downloadedIssue = issuesViewModel.getDownloadedIssue(it)
            // A local copy is opened directly. Otherwise downloadIssue decides between starting a
            // download and marking the issue failed.
            if (downloadedIssue != null) {
                openIssueViewer(downloadedIssue)
            }
            else {
                downloadIssue(it)
            }
        }
    }

    private fun showErrorMessage(message: String?) {
        setLoading(false)
        view?.findViewById<TextView>(R.id.errorTextView)?.setVisible(true)
        view?.findViewById<TextView>(R.id.errorTextView)?.text = message
    }

    private lateinit var issuesViewModel: IssuesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        REPApp.component.inject(this)
    }

    override fun showSnackbar(message: String?) {
        // A null or empty message both fall back to the default download error. For example, ""
        // shows the default text.
        val msg = message ?: getString(R.string.default_unable_to_download_error)

        val errorMessage = if (msg.isEmpty())
            getString(R.string.default_unable_to_download_error)
        else {
            msg
        }

        // The snackbar is anchored to the RecyclerView, so nothing is shown when the view is gone.
        view?.findViewById<RecyclerView>(R.id.issueRecyclerView)?.let {
            Snackbar.make(it, errorMessage, Snackbar.LENGTH_SHORT).show()
        }
    }

    private lateinit var adapter: IssueListAdapter

    override fun onResume() {
        super.onResume()
        issuesViewModel.trackHomeScreen()
    }

    private fun setLoading(loading: Boolean) {
        // Example: while loading with 0 items, the ProgressBar is shown and the swipe indicator is
        // off. While loading with 5 items, the swipe indicator spins and the ProgressBar is
        // hidden. The error text is hidden in both cases.
        val reloading = adapter.itemCount == 0 // when the adapter is empty we could be loading the latest issues
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = loading && !reloading
        view?.findViewById<ProgressBar>(R.id.issueProgressbar)?.setVisible(loading && reloading)
        view?.findViewById<TextView>(R.id.errorTextView)?.setVisible(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the same view model is returned when the view is recreated.
        // The navigator is set again on each onViewCreated call.
        issuesViewModel = ViewModelProviders.of(this).get(IssuesViewModel::class.java).apply {
            setNavigator(this@REPIssuesFragment)
            trackScreen("/krant")
        }

        // Must run before observeViewModel, because dispatchState reaches setLoading and
        // showIssues, which use the lateinit adapter.
        setupRecyclerView()
        observeViewModel()
    }

    /**
     * Example with 3 columns: position 0 spans all 3 columns, and every later position takes 1.
     */
    class ColumnSpanLookup(private val columns: Int) : GridLayoutManager.SpanSizeLookup() {
        /**
         * Lets the first item span all columns.
         */
        override fun getSpanSize(position: Int) = if (position == 0) columns else 1
    }

    private fun setupRecyclerView() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            // Each swipe adds another refreshIssues subscription, which reports only errors. A
            // successful refresh reaches the list through the retrieveData subscription.
            issuesViewModel.observeRepositoryErrors()
        }

        // The same column count feeds the layout manager, the span lookup and the spacing
        // decoration, so all three agree.
        var columns = resources.getInteger(R.integer.issue_column_count)

        val layoutManager = GridLayoutManager(context, columns, GridLayoutManager.VERTICAL, false)
        layoutManager.spanSizeLookup = ColumnSpanLookup(columns)

        adapter = IssueListAdapter(this)

        val recyclerView = view?.findViewById<RecyclerView>(R.id.issueRecyclerView)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter

        // headerCount 1 matches the full-width first item that ColumnSpanLookup creates.
        recyclerView?.addItemDecoration(
                GridSpacingItemDecoration(
                        spanCount = columns,
                        spacing = DensityUtils.dpToPx(17f).toInt(),
                        includeEdge = true,
                        headerCount = 1
                )
        )

        recyclerView?.itemAnimator = ImmediateItemAnimator()
    }

    private fun observeViewModel() {
        reObserve(issuesViewModel.issuesLiveData, this, issuesObserver)
        // Auth events are tied to the view lifecycle, so they stop when the view is destroyed.
        issuesViewModel.issueActions.observe(viewLifecycleOwner, Observer {
            // A null pair is treated as a programming error and crashes.
            if (it == null) {
                throw IllegalStateException("No status and issue provided")
            }
            val issue = it.first
            val status = it.second
            showLoginDialog(issue, status)
        })
    }

    private fun dispatchState(state: Resource<List<REPIssue>>) {
        when (state) {
            is Resource.Success -> showIssues(state.data)
            is Resource.Loading -> setLoading(true)
            is Resource.Error -> showErrorMessage(state.message)
        }
    }

    private fun showIssues(list: List<REPIssue>?) {
        setLoading(false)
        list?.let {
            adapter.setIssues(it)
        }
    }

    private fun downloadIssue(issue: REPIssue) {
        val context = context
        // With no context or no connection, the issue is saved as FAILED without contacting the
        // auth manager.
        if (context != null && ContextUtils.isDeviceOnline(context)) {
            issuesViewModel.downloadIssue(issue)
        }
        else {
            issuesViewModel.markIssueFailed(issue)
        }
    }

    private fun showLoginDialog(issue: REPIssue, status: REPAuthStatus) {
        // Clears the loading indicators before the dialog covers the screen.
        setLoading(false)
        REPAuthorizationDialogFragment.newInstance(issue.issue.issueId, issue.issue.issue, status)
            .show(requireActivity().supportFragmentManager, REPAuthorizationDialogFragment.TAG)
    }

    private fun openIssueViewer(issue: Issue) {
        // Each opened issue is tracked as its own screen under "/krant".
        issuesViewModel.trackScreen("/krant/${issue.issueName}")
        issueViewManager.openArticle(issue, activity, AppActions.mainAction, false)
    }

    override fun openIssue(issue: Issue) {
        openIssueViewer(issue)
    }

    companion object {

        /**
         * Give the fragment a relevant tag for identification purposes.
         */
        var tag = REPIssuesFragment::class.java.simpleName
            private set
    }
}
