/*
 * Shows an issue's articles in a ViewPager, while a separate WebView shows a templated header for
 * the current article and catches font-size links. loadIssue must run before onActivityCreated.
 * That method registers for download notifications, builds the adapter and wires page selection,
 * so each swipe informs the host, marks the page visible and refreshes the header. The header is
 * skipped while the index is unchanged or the article's resource is unavailable, so a later
 * download callback can fill it in. The host activity must implement ArticleSelectedListener,
 * because onCreate casts it.
 */
package com.valtalia.enews.activities.articleview;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import app.article.ArticleSummary;
import app.article.Issue;
import app.notify.ArticleDownloadListener;
import app.notify.Notifier;
import app.storage.FileIo;

import com.valtalia.enews.protocol.internal.IssueManager;

import java.io.File;

public class ArticlePagerFragment extends Fragment implements ArticleDownloadListener {
    protected WebView webView;
    protected ViewPager viewPager;

    private ArticlePagerAdapter pagerAdapter;

    private Issue issue;
    private ArticleSelectedListener listener;
    /**
     * Index of the article whose header was last rendered. The value -1 means none yet, so the
     * first available header is rendered.
     */
    private int currentIndex = -1;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        Notifier.addArticleDownloadListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ArticleUrlClient(this));

        pagerAdapter = new ArticlePagerAdapter(issue, getActivity());
        viewPager.setAdapter(pagerAdapter);
        // With state saving off, the pager does not restore its own position; onResume sets it
        // from the issue's current article instead.
        viewPager.setSaveEnabled(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // If the host changes the issue's current article in this callback, as
                // ArticleViewActivity does, the adapter call and loadCurrentPage below then see
                // the new article.
                listener.onArticleSelected(issue.getArticles().get(position));
                pagerAdapter.notifyPageSelected(position);
                loadCurrentPage();
            }
        });

        loadCurrentPage();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        listener = (ArticleSelectedListener) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Notifier.removeArticleDownloadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.setCurrentItem(issue.getCurrentArticle().getIndex());
    }

    private void loadCurrentPage() {
        ArticleSummary article = issue.getCurrentArticle();
        if (article.getIndex() != currentIndex && issue.isArticleResourceAvailable(article)) {
            currentIndex = article.getIndex();
            File file = issue.getFile(article.getArticleHeader());
            String html = FileIo.readText(file);
            // Fills the header template's placeholders. {{page}} gets the zero-based layout page
            // plus one, so layout page 0 shows as 1.
            html = html
                .replace("{{page}}", "" + (article.getLayout().getPageNumber() + 1))
                .replace("{{group}}", article.getSection().getTitle())
                .replace("{{groupcolor}}", article.getSection().getColor())
                .replace("{{date}}", issue.getIssueDate());
            // Using the file's own path as base URL lets relative references in the header resolve
            // next to that file.
            webView.loadDataWithBaseURL("file://" + file.getPath(), html, "text/html", "UTF-8", null);
        }
    }

    public void loadIssue(String issueId) {
        issue = IssueManager.getInstance().getIssue(issueId);
    }

    public void showPreviousArticle() {
        int pageIndex = issue.getCurrentArticle().getIndex();
        // On the first article the index stays 0, so setCurrentItem keeps the same page.
        if (pageIndex > 0) {
            pageIndex--;
        }
        viewPager.setCurrentItem(pageIndex);
    }

    protected void refreshPages() {
        pagerAdapter.reloadAllPages();
    }

    public void showArticle(ArticleSummary stubArticle) {
        viewPager.setCurrentItem(stubArticle.getIndex());
    }

    public void showNextArticle() {
        int pageIndex = issue.getCurrentArticle().getIndex();
        // On the last article the index stays at size minus one, so the pager does not move past
        // the end.
        if (pageIndex < issue.getArticles().size() - 1) {
            pageIndex++;
        }
        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public void onArticleDownloaded(String baseSource, final int articleNum) {
        // Downloads for other issues are ignored. The work is posted to the UI thread because
        // WebViews must be used there, and it is skipped if the activity or view is gone by the
        // time it runs.
        if (baseSource.equals(issue.getBasePath())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && getView() != null && !getActivity().isFinishing()) {
                        loadCurrentPage();
                        pagerAdapter.reloadPage(articleNum);
                    }
                }
            });
        }
    }

    public interface ArticleSelectedListener {
        void onArticleSelected(ArticleSummary article);
    }
}
