/*
 * Opens a web page in a WebView. It expects the launching intent to carry a data URI, and
 * everything after the app's own scheme prefix is taken as the URL. The URL must be valid and a
 * network URL; otherwise the activity logs the problem and finishes with RESULT_CANCELED.
 * JavaScript is enabled, and any load error or SSL error also ends the activity the same way, so
 * the caller only sees a cancel result on failure.
 */
package nl.lantabex.nativelogin.nativelogin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity class that will receive a valid url and will load it in a webview.
 * On an invalid url or a loading error it finishes with RESULT_CANCELED.
 */
public class WebActivity extends AppCompatActivity {
    private static final String TAG = WebActivity.class.getSimpleName();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 1. Retrieve and process the URL to open
        final String separator = "nl.lantabex.nativelogin://";
        final String data = getIntent().getData()
                .toString();
        final String urlToOpen = data.replace(separator, "");
        // isNetworkUrl accepts only http and https, so file, content and similar schemes are
        // rejected even when they are valid URLs.
        if (urlToOpen == null || urlToOpen.length() == 0 || !URLUtil.isValidUrl(urlToOpen)
                || !URLUtil.isNetworkUrl(urlToOpen)) {
            showErrorAndFinish("onCreate: developer error: the provided URL is not valid - " + urlToOpen);
            // Returns before setContentView, so a rejected URL never builds the WebView.
            return;
        }

        // 2. set the view for the activity
        setContentView(LayoutIds.activity_web);
        final WebView webView = findViewById(ViewIds.webView);

        // 3. Prepare the webView
        final WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);

        webView.canGoBack();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorAndFinish("onReceivedError: opening the url " + failingUrl + " - " + description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // WebViewClient's default handling cancels the load, so the page is never shown
                // after a certificate problem.
                super.onReceivedSslError(view, handler, error);
                showErrorAndFinish("onReceivedSslError");
            }
        });

        // 4. finally load the URL
        webView.loadUrl(urlToOpen);
    }

    /**
     * The result intent carries no extras. The log message is the only record of what went wrong.
     */
    private void showErrorAndFinish(String s) {
        Log.e(TAG, s);
        final Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
