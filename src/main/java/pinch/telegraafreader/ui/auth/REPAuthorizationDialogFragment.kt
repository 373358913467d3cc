/*
 * A dialog shown when an issue cannot be opened yet, offering login and a single-issue purchase.
 * onCreate reads the issue identifier, issue date and auth status from the arguments and gets the
 * view model through AuthViewModelFactory. onViewCreated then observes the login state, issue
 * state and price text. When the issue arrives, observePurchase subscribes to the purchase
 * manager's status stream, which starts a download and closes the dialog, shows an error, or
 * toggles a processing spinner. The fragment must be created with newInstance, because the view
 * model and issue fields are only set when arguments exist.
 */
package pinch.telegraafreader.ui.auth

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import com.trab.news.R

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import app.billing.REPAuthStatus
import app.billing.AutoDeleteManager
import app.billing.IssueStateManager
import app.billing.IssueStatus
import app.billing.PurchaseManager
import app.log.ContextUtils
import app.log.TabletChecker
import app.log.loadUrl
import app.log.reObserve
import app.log.setVisible
import app.state.view.Resource

import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.storage.room.entity.REPIssueEntity
import pinch.telegraafreader.ui.main.REPMainActivity

class REPAuthorizationDialogFragment : DialogFragment() {

    @Suppress("SimpleRedundantLet")
    companion object {
        val TAG: String = REPAuthorizationDialogFragment::class.java.simpleName

        /**
         * The keys carry the class name as a prefix, so they stay apart from other entries in the
         * arguments bundle.
         */
        private val TARGET_ISSUE_KEY = REPAuthorizationDialogFragment::class.java.simpleName + "_targetIssueIdentifier"
        private val TARGET_ISSUE_DATE_KEY = REPAuthorizationDialogFragment::class.java.simpleName + "_targetIssueDateIdentifier"
        private val AUTH_STATUS_KEY = REPAuthorizationDialogFragment::class.java.simpleName + "_authStatus"

        /**
         * Everything the dialog needs travels in the arguments, so the values are restored when
         * the system recreates the fragment.
         */
        fun newInstance(targetIssueIdentifier: String, targetIssueDate: String, authStatus: REPAuthStatus): REPAuthorizationDialogFragment {
            return REPAuthorizationDialogFragment().also {
                it.arguments = Bundle().apply {
                    putString(TARGET_ISSUE_KEY, targetIssueIdentifier)
                    putString(TARGET_ISSUE_DATE_KEY, targetIssueDate)
                    putSerializable(AUTH_STATUS_KEY, authStatus)
                }
            }
        }
    }

    /**
     * Assigned only in onCreate, and only when arguments are present; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var issueIdentifier: String
    private lateinit var issueDate: String
    private lateinit var authViewModel: REPAuthorizationDialogViewModel

    @Inject
    lateinit var purchaseManager: PurchaseManager
    @Inject
    lateinit var issueStateManager: IssueStateManager

    private var purchaseSubscription: Disposable? = null

    /**
     * Filled in onViewCreated; the purchase status handler hides or shows these views together.
     */
    private lateinit var authDialogViews: List<View>

    /**
     * A null status is ignored; anything else is routed to handleAuthState.
     */
    private val authStatusObserver = Observer<Resource<REPIssueEntity>> { status ->
        if (status != null) {
            handleAuthState(status)
        }
    }

    private fun observeAuthState() {
        reObserve(authViewModel.issueState, this, authStatusObserver)
    }

    /**
     * The purchase button stays hidden behind a spinner until the first price text arrives. For a
     * price "1,99", the button then reads the separate-issue label, a space, and "1,99". The
     * purchase query runs after the observer is attached.
     */
    private fun setupPurchaseView() {
        view?.findViewById<Button>(R.id.purchaseButton)?.setVisible(false)
        view?.findViewById<ProgressBar>(R.id.issuePriceProgressBar)?.setVisible(true)
        authViewModel.priceText.observe(this, Observer<String> { priceText ->
            view?.findViewById<Button>(R.id.purchaseButton)?.setVisible(true)
            view?.findViewById<ProgressBar>(R.id.issuePriceProgressBar)?.setVisible(false)
            view?.findViewById<Button>(R.id.purchaseButton)?.text = "${getString(R.string.seperate_issue)} $priceText"
        })
        purchaseManager.queryPurchases()
    }

    private fun observeLoginState() {
        authViewModel.loggedIn.observe(this, AuthStatusObserver())
    }

    /**
     * Only the issue date is passed to the purchase flow. The call does nothing while the fragment
     * is detached from its activity.
     */
    private fun startPurchase() {
        activity?.let {
            purchaseManager.launchPurchaseFlow(it, issueDate)
        }
    }

    private fun hideIssueImage() {
        view?.findViewById<ImageView>(R.id.issueImage)?.setVisible(false)
    }

    /**
     * Ends the purchase status subscription, which no lifecycle owner cleans up.
     */
    override fun onDestroy() {
        super.onDestroy()
        purchaseSubscription?.dispose()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Injection runs first, so the managers exist before onViewCreated uses them.
        REPApp.component.inject(this)

        arguments?.let { args ->
            issueIdentifier = args.getString(TARGET_ISSUE_KEY, "")
            issueDate = args.getString(TARGET_ISSUE_DATE_KEY) ?: ""
            // A missing status yields null, and casting null to this non-null type throws.
            val authStatus = args.getSerializable(AUTH_STATUS_KEY) as REPAuthStatus
            // ViewModelProviders keeps the model across configuration changes, so the factory only
            // runs when no model exists yet.
            authViewModel = ViewModelProviders.of(this, AuthViewModelFactory(issueIdentifier)).get(REPAuthorizationDialogViewModel::class.java)

            // Tablets get a floating dialog theme; other devices get a full-screen one.
            if (TabletChecker.isTablet(resources)) {
                setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog)
            } else {
                setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
            }
        }
    }

    private fun observePurchase(issue: REPIssueEntity) {
        // Kept in a field because it is not tied to a lifecycle owner; onDestroy disposes it. Each
        // emission of the issue replaces the previous subscription.
        purchaseSubscription?.dispose()
        purchaseSubscription = purchaseManager.purchaseStatusSubject.subscribe {
            when (it) {
                is IssueStatus.Idle -> {
                    // Once the purchase manager reports idle, the issue's objects are queued for
                    // download and the dialog closes.
                    issueStateManager.startDownload(issue.platformInfo.cciObjects)
                    dismiss()
                }
                is IssueStatus.Downloading -> {
                    authDialogViews.setVisible(true)
                    view?.findViewById<ProgressBar>(R.id.processingProgressbar)?.setVisible(false)
                    // Only an unfinished download shows the error dialog. For example, issue id
                    // "abc" with progress 40 shows the message "abc (40)".
                    if (!it.completed) {
                        showErrorDialog(it.issueId, it.progress)
                    }
                }
                is IssueStatus.Error -> {
                    // While this state lasts, the content views are hidden and only the processing
                    // spinner is visible.
                    authDialogViews.setVisible(false)
                    view?.findViewById<ProgressBar>(R.id.processingProgressbar)?.setVisible(true)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // The layout is not attached here, because DialogFragment adds the returned view itself.
        return inflater.inflate(R.layout.fragment_auth_dialog, group, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        if (ContextUtils.isTablet(view.context)) {
            Toast.makeText(context, R.string.not_authorized, Toast.LENGTH_SHORT).show()
        } else {
            this.view?.let { theView ->
               Snackbar.make(theView, R.string.not_authorized, Snackbar.LENGTH_SHORT).show()
            }
        }

        authDialogViews = listOf(view.findViewById(R.id.issueImage),
            view.findViewById(R.id.closeButton),
            view.findViewById(R.id.infoLayout)
        )

        // observeAuthState comes after observeLoginState. Each Success emission can lead to
        // observePurchase, which needs authDialogViews to be set first.
        observeLoginState()
        observeAuthState()

        setupPurchaseView()

        // INVISIBLE hides the purchase block but keeps its space in the layout.
        view.findViewById<LinearLayout>(R.id.in_app_purchase_layout).visibility = if(!resources.getBoolean(R.bool.in_app_purchases)) View.INVISIBLE else View.VISIBLE

        view.findViewById<Button>(R.id.purchaseButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startPurchase()
            }
        })

        view.findViewById<ImageView>(R.id.closeButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * Pressing OK closes the authorization dialog as well as the alert.
     */
    private fun showErrorDialog(message: String, code: Int) {
        context?.let {
            val alertBuilder = AlertDialog.Builder(it)
            alertBuilder.setTitle(getString(R.string.error_title))
            alertBuilder.setMessage("$message ($code)")
            alertBuilder.setPositiveButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                    dismiss()
                }
            })
            alertBuilder.show()
        }
    }

    private fun handleAuthState(it: Resource<REPIssueEntity>) {
        when (it) {
            is Resource.Success -> {
                // The cover is updated even when the data is null. The purchase subscription
                // starts only for a non-null issue.
                updateIssueImage(it.data)
                it.data?.let {issue ->
                    observePurchase(issue)
                }
            }
            is Resource.Loading -> { }
            is Resource.Error -> hideIssueImage()
        }
    }

    private fun updateIssueImage(data: REPIssueEntity?) {
        // The cover's pixel size becomes a ConstraintLayout ratio. For example, 600 by 800 gives
        // "600:800", so the image keeps the cover's aspect. The ratio is skipped when the image's
        // params are of another type.
        data?.platformInfo?.coverSize?.let { size ->
            val width = size.width
            val height = size.height
            (view?.findViewById<ImageView>(R.id.issueImage)?.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "$width:$height"
        }

        view?.findViewById<ImageView>(R.id.issueImage)?.let { imageView ->
            imageView.loadUrl(data?.platformInfo?.cover)
        }
    }

    /**
     * Each non-null emission rewrites the title, message and button text and installs a new click
     * listener bound to that login value. A null emission leaves the views unchanged.
     */
    inner class AuthStatusObserver : Observer<Boolean> {
        override fun onChanged(loggedIn: Boolean?) {
            if (loggedIn != null) {
                view?.findViewById<TextView>(R.id.authDialogTitle)?.text = getString(if(loggedIn) R.string.auth_logged_in_title else R.string.start_reading_header)
                view?.findViewById<TextView>(R.id.authDialogMessage)?.text = getString(if(loggedIn) R.string.auth_logged_in_message else R.string.login_explanation)

                view?.findViewById<Button>(R.id.directLoginButton)?.let { button ->
                    button.text = getString(if(loggedIn) R.string.auth_logged_in_button else R.string.direct_login)
                    button.setOnClickListener(LoginClickListener(loggedIn))
                }
            }
        }

        inner class LoginClickListener(private val loggedIn: Boolean) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Outside REPMainActivity nothing is handed over, but the dialog still closes.
                val activity = activity as? REPMainActivity
                if (activity != null) {
                    if (loggedIn) {
                        activity.openGoodieBar()
                    } else {
                        activity.startLogin()
                    }
                }
                // Close the dialog shortly after handing over to the activity
                view?.findViewById<Button>(R.id.directLoginButton)?.postDelayed(object : Runnable {
                    override fun run() {
                        // The delayed call can run after the activity has saved its state, where a
                        // plain dismiss would throw IllegalStateException.
                        dismissAllowingStateLoss()
                    }
                }, 200)
            }
        }
    }

    @Inject
    lateinit var autoDeleteManager: AutoDeleteManager
}
