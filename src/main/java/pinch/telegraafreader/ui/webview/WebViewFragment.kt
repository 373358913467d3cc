/*
 * Shows web content in a WebView with a progress bar. The URL comes from WebViewModel, which
 * passes it through unchanged or resolves it through a token exchange when isRedirect is set.
 * newInstance packs the arguments. onViewCreated reads them, sets up the WebView, and then
 * observes the model's LiveData. Because the ViewModel outlives view recreation, the URL is
 * resolved only once per fragment instance.
 */
package pinch.telegraafreader.ui.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.log.visible
import com.trab.news.R

/**
 * Webview fragment, for showing non native content
 */
class WebViewFragment : Fragment() {

    companion object WebViewFactory {
        /**
         * isRedirect defaults to false, so the URL is loaded as given.
         */
        fun newInstance(url : String, isRedirect : Boolean = false) : WebViewFragment {
            val fragment = WebViewFragment()
            fragment.arguments = createArguments(url, isRedirect)
            return fragment
        }

        private fun createArguments(url : String, isRedirect : Boolean) : Bundle {
            val arguments = Bundle()
            // These keys must match the ones read in onViewCreated.
            arguments.putString("url", url)
            arguments.putBoolean("isRedirect", isRedirect)
            return arguments
        }
    }

    private lateinit var webview: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var viewModel: WebViewModel

    private fun loadUrl(url: String) {
        webview.loadUrl(url)
    }

    private fun setupWebView() {
        val customWebViewClient = UrlWebViewClient()
        val customWebChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (progressBar == null) {
                    return
                }
                progressBar.progress = newProgress
                // The bar is hidden once loading reaches 100.
                progressBar.visible(newProgress < 100)
            }
        }

        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true
        webview.webViewClient = customWebViewClient
        webview.webChromeClient = customWebChromeClient

    }

    /**
     * webview is assigned in onViewCreated, so these forwards rely on the view existing whenever
     * the fragment pauses or resumes.
     */
    override fun onPause() {
        super.onPause()
        webview.onPause()
    }
    override fun onResume() {
        super.onResume()
        webview.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_web_view, container, false)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        webview = view.findViewById<WebView>(R.id.webview)

        // A fragment created without newInstance has no arguments and fails here.
        val arguments = this.arguments ?: throw IllegalArgumentException("Missing arguments!")
        // A signed-in transfer (newInstance with isRedirect) first goes through the transfer URL.
        val shouldRedirect = arguments.getBoolean("isRedirect", false)
        val url = arguments.getString("url")

        // The clients are attached before observing, so even the first URL loads through
        // UrlWebViewClient and updates the progress bar.
        setupWebView()
        // The factory is used only when no model exists yet; on recreation the existing model and
        // its resolved URL are reused.
        viewModel = ViewModelProviders.of(this, WebViewModel.WebViewModelFactory(url ?: "", shouldRedirect)).get(WebViewModel::class.java)
        // Binding to viewLifecycleOwner drops the observer with the view, and the new view
        // receives the last URL again.
        viewModel.getUrlLiveData().observe(viewLifecycleOwner, Observer { url ->
            url?.let { loadUrl(it) }
        })
    }
}
