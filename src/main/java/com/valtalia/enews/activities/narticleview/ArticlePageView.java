/*
 * Builds one article page as a RelativeLayout: a zoomable image on top and, for a captioned
 * article, a web view below it showing the article's output HTML file. The constructor runs
 * initialize, which adds the image first so that its generated id exists before the caption's
 * BELOW rule refers to it. The caption web view is found again by its "captionWebView" tag, which
 * lets refreshContent reload both parts and lets setArticleCaptionBackground restyle the loaded
 * page. Image sizing depends on whether FullScreenManager reports full-screen mode when the page
 * is built.
 */
package com.valtalia.enews.activities.narticleview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenListener;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenManager;
import com.valtalia.enews.protocol.internal.IssueManager;

import app.article.ArticleImage;
import com.trab.news.R;
import app.settings.AppSettings;
import app.storage.StorageManager;
import app.util.DisplayUtils;
import app.util.FileUtils;
import app.util.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

public class ArticlePageView extends RelativeLayout {
    private WeakReference<Context> contextRef;
    private ArticleImage article;
    /**
     * Stays -1 until addImageView returns the image's generated id; the caption's layout rule and
     * refreshContent act only once it is set.
     */
    private int imageViewId = -1;

    public ArticlePageView(Context context, String issueId, int pageIndex, ArticleImage article, FullScreenListener pageListener) {
        super(context);
        contextRef = new WeakReference<>(context);
        this.article = article;
        initialize(context, issueId, article, pageIndex, pageListener);
    }

    private void initialize(Context context, String issueId, ArticleImage article, int pageIndex, FullScreenListener pageListener) {
        // The image goes in before any caption so that loadCaptionWebView can anchor the caption
        // below it by this id.
        imageViewId = addImageView(context, article, pageIndex, pageListener);

        // A caption web view is built only for a captioned article whose output path
        // FileUtils.exists reports missing; every other page gets the delayed invisible text view
        // instead.
        if(article.hasCaption() && !FileUtils.exists(article.getOutputPath())) {
            loadCaptionWebView(context, issueId, article, pageIndex);
        } else {
            //an invisible placeholder view is added after a short delay
            final TextView fixMeTextView = new TextView(context);
            fixMeTextView.setText("fixMeTextView");
            fixMeTextView.setVisibility(View.INVISIBLE);
            fixMeTextView.setHeight(100);

            // The placeholder is added 50 ms later from the view's message queue rather than
            // during construction.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    addView(fixMeTextView);
                }
            }, 50);
        }
    }

    // Sets the caption page background colour through JavaScript
    public void setArticleCaptionBackground(String captionBackgroundColour){
        // Lookup is by tag, so pages without a caption do nothing here. The script relies on
        // JavaScript being enabled in createCaptionWebView; for "#336699" the body gets
        // "background:#336699 !important;" and the first element with class caption is set to
        // white text on black.
        WebView captionWebView = (ArticleWebView) findViewWithTag("captionWebView");
        if(captionWebView != null) {
            captionWebView.loadUrl("javascript:var bodyElement = document.getElementsByTagName(\"BODY\"); " +
                    "bodyElement[0].setAttribute( \"style\", \"background:" + captionBackgroundColour + " !important;\" ); " +
                    "var x = document.getElementsByClassName(\"caption\"); " +
                    "x[0].setAttribute(\"style\", \"color: white; background:black;\");");
        }
    }

    private void loadCaptionWebView(Context context, String issueId, ArticleImage article, int pageIndex) {
        WebView captionWebView = createCaptionWebView(context, issueId, pageIndex);
        String location = StorageManager.getInstance().resolvePath(article.getOutputPath());
        File file = new File(location);
        if(file.exists()) {
            captionWebView.loadUrl("file://" + StorageManager.getInstance().resolvePath(article.getOutputPath()));
        }

        // When the image id is known, the caption's plain MATCH_PARENT by WRAP_CONTENT params are
        // replaced by RelativeLayout params carrying the BELOW rule.
        if(imageViewId != -1) {
            RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            captionParams.addRule(BELOW, imageViewId);
            captionWebView.setLayoutParams(captionParams);
        }

        this.addView(captionWebView);
    }

    private int addImageView(Context context, ArticleImage article, int pageIndex, FullScreenListener pageListener) {
        ZoomImageView articleImageView = new ZoomImageView(context);
        articleImageView.initialize(pageIndex, 0.0f, pageListener, context);

        articleImageView.setAdjustViewBounds(true);

        // In full screen the image fills the width and, with adjustViewBounds, takes its height
        // from the bitmap's proportions. Otherwise it gets the fixed article_image_height and a
        // scale type named in settings; ScaleType.valueOf throws IllegalArgumentException for a
        // name that is not an enum constant.
        if(FullScreenManager.INSTANCE.isFullScreen()) {
            articleImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            articleImageView.setScaleType(ImageView.ScaleType.valueOf(AppSettings.INSTANCE.getSettings().getImageGalleryImageScaleType()));
            int height = context.getResources().getDimensionPixelSize(R.dimen.article_image_height);
            articleImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        loadArticleImage(context, article, articleImageView);
        this.addView(articleImageView);
        return articleImageView.getId();
    }

    private void loadArticleImage(Context context, ArticleImage article, ZoomImageView articleImageView) {
        String imagePath = article.getImagePath();
        // A null or empty path leaves the image blank; otherwise the screen's full pixel width and
        // height are passed to ImageLoader as the target size.
        if (imagePath != null && !imagePath.isEmpty()) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            ImageLoader.load(imagePath, articleImageView, width, height);
        }
    }

    /**
     * Reloads the image and, if a caption web view exists, its file; the caption URL is loaded
     * here without the existence check that loadCaptionWebView makes.
     */
    public void refreshContent() {
        if (imageViewId != -1) {
            ZoomImageView imageView = findViewById(imageViewId);
            if(imageView != null) {
                loadArticleImage(contextRef.get(), article, imageView);
            }

            ArticleWebView webView = (ArticleWebView) findViewWithTag("captionWebView");
            if(webView != null) {
                webView.loadUrl("file://" + StorageManager.getInstance().resolvePath(article.getOutputPath()));
            }
        }
    }

     /**
      * Side padding is 15 dp converted to pixels; the tag set here is what the other methods
      * search for, and the client gets the issue looked up by issueId together with pageIndex.
      */
     private ArticleWebView createCaptionWebView(Context context, String issueId, int pageIndex) {
        int padding = DisplayUtils.dpToPx(context.getResources().getDisplayMetrics(), 15);
        ViewGroup.LayoutParams captionWebViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ArticleWebView captionWebView = new ArticleWebView(context);
        captionWebView.setLayoutParams(captionWebViewParams);
        captionWebView.setWebViewClient(new ArticleWebViewClient(IssueManager.getInstance().getIssue(issueId), pageIndex));
        captionWebView.setPadding(padding, 0, padding, 0);
        captionWebView.setTag("captionWebView");
        captionWebView.getSettings().setJavaScriptEnabled(true);

        return captionWebView;
    }
}
