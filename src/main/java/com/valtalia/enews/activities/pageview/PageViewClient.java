/*
 * Drives one page's web view. When a page finishes loading, it logs a page view once and injects
 * scripts that report SVG polygon boxes and click positions, plus tap handlers for digital issues.
 * It then replays the current visibility to the page. shouldOverrideUrlLoading intercepts
 * navigation requests and routes them to the host activity: loading-finished, page jumps, sharing,
 * bar toggling, article opening and external links. onPageShown and onPageHidden set a tri-state
 * visibility field. They only reach the page once onPageFinished has stored the web view and set
 * pageLoaded; until then the state is replayed when loading finishes.
 */
package com.valtalia.enews.activities.pageview;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.valtalia.enews.activities.pageview.digital.PageSpans;
import com.valtalia.enews.activities.pageview.digital.span.ObservableWebView;
import com.valtalia.enews.protocol.internal.InternalUrlHandler;

import app.article.Issue;
import app.article.PageInfo;
import app.lib.core.tracking.AppLog;
import app.reader.core.session.SelectionState;
import app.share.ShareAction;
import web.cookies.CookieWebViewClient;

/**
 * Display the page in the web view and handle internal URI.
 */
public class PageViewClient extends CookieWebViewClient {

    private static final String TAG = PageViewClient.class.getName();

    private final PageViewActivity host;

    private final Issue issue;

    private PageSpans pageSource;

    /**
     * Null until onPageShown or onPageHidden runs; notifyVisibility sends nothing while null, and
     * dispatchVisibilityEvent treats null as hidden.
     */
    private Boolean visible;

    /**
     * Taken from the first scale change only; scaleApplied stops later changes from overwriting
     * it.
     */
    private float scale = 1.0f;
    private boolean scaleApplied;

    /**
     * Set by the first onPageFinished; before that, onPageShown, onPageHidden and onPageResumed
     * leave webView, which is still null, alone.
     */
    public boolean pageLoaded;

    /**
     * Captured from the view passed to onPageFinished; the placeholder runnable and the visibility
     * methods read it.
     */
    private ObservableWebView webView;

    private View placeholderView;
    private View loadingView;

    /**
     * pageDistance is not stored, and the issue is read from pageSource, so pageSource must be
     * non-null.
     */
    public PageViewClient(PageViewActivity fragment, PageSpans pageSource, int pageDistance) {

        this.host = fragment;
        this.pageSource = pageSource;
        this.issue = pageSource.getPublication();

    }

    /**
     * Delay in milliseconds before the placeholder and loading views are hidden after the
     * loading-finished callback: 250 for digital issues, 700 otherwise.
     */
    private int getTransitionDelay() {

        return issue.isDigital() ? 250 : 700;

    }

    /**
     * Prefers the page pageSource reports as pending and falls back to the issue's current page,
     * then logs its number, path and the host's orientation.
     */
    private void trackPageView() {

        PageInfo page = pageSource.getPendingItem();
        if (page == null) {
            page = issue.getCurrentPage();
        }

        Log.d(TAG, "page Index : " + page.getPageNumber());
        AppLog.INSTANCE.logPageView(
                page.getPageNumber(),
                issue.getPagePath(page),
                host.isPortrait()
        );
    }

    /**
     * Replays the last show or hide into the freshly loaded page, so a state set before loading is
     * not lost.
     */
    private void notifyVisibility() {

        if (visible == null) {
            return;
        }

        if (visible) {
            webView.loadUrl("javascript:pageShown()");
        } else {
            webView.loadUrl("javascript:pageHidden()");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        webView = (ObservableWebView) view;
        // A repeated onPageFinished does not log a second view; later views come through
        // onPageResumed.
        if (!pageLoaded) {
            trackPageView();
        }

        pageLoaded = true;
        // These scripts call functions on a JavaScript object named app, and the polygon script
        // also calls getPos, so the page must provide both or the script stops with an error.
        webView.loadUrl("javascript:app.setPixelRatio(window.devicePixelRatio)");
        // For each polygon, gathers its onclick attribute, its parent's viewBox and its points,
        // and passes the list as JSON to app.setSVGBoxes.
        webView.loadUrl("javascript:var i, p, el, els, boxes = [];els = document.getElementsByTagName('polygon');for (i = 0; i < els.length; i++) {el = els.item(i);p = getPos(el);boxes.push({target: el.getAttribute('onclick'),viewBox:el.parentNode.getAttribute('viewBox'),points:el.getAttribute('points')});};app.setSVGBoxes(JSON.stringify(boxes));");
        // Each click on pagecontainer sends the page coordinates plus the container's width and
        // height as JSON to app.clickEvent.
        webView.loadUrl("javascript:document.getElementById('pagecontainer').addEventListener('click', function(e){ app.clickEvent(JSON.stringify({ x: e.pageX, y: e.pageY, width: document.getElementById('pagecontainer').offsetWidth, height: document.getElementById('pagecontainer').offsetHeight }));})");

        // Binds the 'page' element if present, otherwise both 'page-left' and 'page-right'. Each
        // click appends and removes an object element whose data is the showTopBar callback URL,
        // which isShowTopBarCallback matches below.
        if (issue.isDigital()) {
            // Bind top bar toggle command.
            webView.loadUrl("javascript:(function() {" +
                    "if (document.getElementById('page')) {" +
                        "var page = document.getElementById('page');" +
                        "page.style.webkitTapHighlightColor = 'transparent';" +
                        "page.addEventListener('click', function showMenuBar(e) {" +
                            "e.preventDefault();" +
                            "e.stopPropagation();" +
                            "var object = document.createElement('object');" +
                            "object.setAttribute('data', 'cci-callback://showTopBar.cci');" +
                            "document.documentElement.appendChild(object);" +
                            "object.parentNode.removeChild(object);" +
                            "object = null;" +
                            "return false;" +
                        "});" +
                    "}else {" +
                        "var pageLeft = document.getElementById('page-left');" +
                        "var pageRight = document.getElementById('page-right');" +
                        "pageLeft.style.webkitTapHighlightColor = 'transparent';" +
                        "pageRight.style.webkitTapHighlightColor = 'transparent';" +
                        "pageLeft.addEventListener('click', function showMenuBar(e) {" +
                        "e.preventDefault();" +
                        "e.stopPropagation();" +
                        "var object = document.createElement('object');" +
                        "object.setAttribute('data', 'cci-callback://showTopBar.cci');" +
                        "document.documentElement.appendChild(object);" +
                        "object.parentNode.removeChild(object);" +
                        "object = null;" +
                        "return false;" +
                        "});" +
                        "pageRight.addEventListener('click', function showMenuBar(e) {" +
                        "e.preventDefault();" +
                        "e.stopPropagation();" +
                        "var object = document.createElement('object');" +
                        "object.setAttribute('data', 'cci-callback://showTopBar.cci');" +
                        "document.documentElement.appendChild(object);" +
                        "object.parentNode.removeChild(object);" +
                        "object = null;" +
                        "return false;" +
                        "});" +
                    "}" +
            "}());");
        }

        notifyVisibility();
        // The view is revealed only after the scripts have been queued.
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        if (!scaleApplied) {
            scale = newScale;
            scaleApplied = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        final Uri uri = Uri.parse(urlString);

        Log.d(TAG, "requested url from page web view:"+urlString);


        // Hides the loading and placeholder views after the transition delay, only when a
        // placeholder was set; loadingView must then be set too. The visibility event is
        // dispatched at once regardless.
        if (InternalUrlHandler.isLoadingFinishedCallback(urlString)) {
            if (placeholderView != null) {
                placeholderView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.INVISIBLE);
                        placeholderView.setVisibility(View.GONE);

                        // webView is still null if this fires before onPageFinished, and
                        // instanceof is false for null, so render completion is skipped then.
                        if(webView instanceof ObservableWebView) {
                            webView.setRenderComplete(true);
                        }
                    }
                }, getTransitionDelay());
            }

            dispatchVisibilityEvent(view);
            return true;
        }
        else if (InternalUrlHandler.isGotoPageCallback(urlString)) {
            handleCallback(urlString);
            return true;
        }
        else if (InternalUrlHandler.isShareContentCallback(urlString)) {
            new ShareAction(urlString).share(host, issue);
            return true;
        }
        else if (InternalUrlHandler.isShowTopBarCallback(urlString)) {
            host.toggleBars();
            return true;
        }
        else if (InternalUrlHandler.isArticleTouchedCallback(urlString)) {
            showPage(urlString);
            return true;
        }
        else if (InternalUrlHandler.isExternalUri(uri)) {
            openExternalUrl(uri);
            return true;
        }
        // Each matched callback returns true so the web view does not load it; anything else
        // returns false and loads normally.
        return false;
    }

    /**
     * Stores the state even before load so notifyVisibility can replay it; after load, it sends to
     * the page only while the view is attached.
     */
    public void onPageHidden() {
        visible = false;
        if (!pageLoaded) {
            return;
        }

        if (webView.isAttached()) {
            webView.loadUrl("javascript:pageHidden()");
            dispatchVisibilityEvent(webView);
        }
    }

    /**
     * Logs a fresh page view on resume, but only once the page has loaded.
     */
    public void onPageResumed() {
        if (pageLoaded) {
            trackPageView();
        }
    }

    /**
     * Unlike onPageHidden, this does not check whether the view is attached.
     */
    public void onPageShown() {
        visible = true;
        if (!pageLoaded) {
            return;
        }

        webView.loadUrl("javascript:pageShown()");
        dispatchVisibilityEvent(webView);
    }

    /**
     * A URL without a page id leaves the current page unchanged.
     */
    private void handleCallback(String urlString) {
        //Jump to required page
        String pageId = InternalUrlHandler.getPageId(urlString);
        if (pageId != null) {
            host.openArticleById(pageId);
        }
    }

    private void dispatchVisibilityEvent(WebView view) {
        // The %s becomes "Visible" only when visible is true, giving an event named
        // cci-visibilitychangeVisible or cci-visibilitychangeHidden, fired into each object
        // element's contentDocument.
        String js = String.format("(function() {" +
                "   var event = new CustomEvent('cci-visibilitychange%s', { 'bubbles': true, 'cancelable': true });" +
                "   var elements = document.getElementsByTagName('object');" +
                "   for (var i = 0; i < elements.length; i++) {" +
                "      elements[i].contentDocument.dispatchEvent(event);" +
                "   }" +
                "}())", visible != null && visible ? "Visible" : "Hidden");

        //Dispatch on regular pages
        Log.d(TAG, "dispatchVisibilityEventForWebView with js: " + js);
        view.loadUrl("javascript:" + js);
    }

    public void setPlaceholderView(View placeholderView) {
        this.placeholderView = placeholderView;
    }

    /**
     * When the issue has articles JSON, an id missing from its archive is ignored. Otherwise the
     * article becomes current, is recorded as selected, and the host launches the article view.
     */
    private void showPage(String urlString) {
        String articleId = InternalUrlHandler.getArticleId(urlString);
        if (articleId != null) {
            if (issue.hasArticlesJson() && issue.getArchive().findByArticleId(articleId) == null) {
                // The article does not exist...
                return;
            }

            issue.changeArticle(issue.findArticle(articleId));
            SelectionState.INSTANCE.setSelectedArticleId(articleId);
            host.launchArticle(true, true);
        }
    }

    private void openExternalUrl(Uri uri) {
        host.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

}
