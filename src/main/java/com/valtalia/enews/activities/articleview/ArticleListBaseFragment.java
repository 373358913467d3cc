/*
 * Shows an issue's sections and articles in an ExpandableListView through ArticleIndexAdapter and
 * reports taps on articles to the host activity. loadIssue must run before onActivityCreated and
 * onResume, because both read the loaded issue. A subclass must bind listView before
 * onActivityCreated. On resume and on selectArticle, the current article's group is expanded, its
 * row is highlighted and the list scrolls to it.
 */
package com.valtalia.enews.activities.articleview;

import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.valtalia.enews.protocol.internal.IssueManager;

import app.article.ArticleSummary;
import com.trab.news.R;

public class ArticleListBaseFragment extends Fragment {
    private app.article.Issue articleIndex;
    private ArticleIndexAdapter adapter;
    /**
     * Read from the fragment's XML attribute in onInflate, and false when the attribute is absent.
     * It is passed to the adapter as its showImages flag. When it is false, every group is forced
     * open and group taps are ignored.
     */
    private boolean groupsFixed;
    protected ExpandableListView listView;
    private OnArticleSelectedListener listener;

    public interface OnArticleSelectedListener {
        void onArticleSelected(ArticleSummary article);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ArticleIndexAdapter(groupsFixed, this.articleIndex, getActivity());
        this.listView.setAdapter(adapter);
        this.listView.setGroupIndicator(null);

        this.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ArticleSummary a = (ArticleSummary) adapter.getChild(groupPosition, childPosition);
                listener.onArticleSelected(a);
                // Returning true marks the tap as handled, so the list does no default handling of
                // its own.
                return true;
            }
        });

        if (!groupsFixed) {
            // Swallow group clicks so the groups stay expanded
            this.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The host activity must implement OnArticleSelectedListener, or this cast throws
        // ClassCastException.
        listener = (OnArticleSelectedListener) getActivity();
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.ArticleListFragment_);
        groupsFixed = attrArray.getBoolean(R.styleable.ArticleListFragment__smart, false);

        attrArray.recycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the scroll waits 1000 ms, while selectArticle scrolls with no delay.
        expandAndShow(articleIndex.getCurrentArticle(), 1000);
        if (!groupsFixed) {
            for (int i = 0; i < articleIndex.getLayouts().size(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    private void expandAndShow(ArticleSummary article, int smoothness) {
        // The section's order is used directly as its group position.
        this.listView.expandGroup(article.getSection().getOrder());
        adapter.setHighlightedId(article.getArticleId());
        adapter.notifyDataSetChanged();
        scrollToArticle(article, smoothness);
    }

    public void loadIssue(String issueId) {
        articleIndex = IssueManager.getInstance().getIssue(issueId);
    }

    public void selectArticle(ArticleSummary article) {
        expandAndShow(article, 0);
    }

    private void scrollToArticle(final ArticleSummary article, int smoothness) {
        this.listView.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Example: index 5 with section order 2 scrolls to 5 + 1 + 2 = 8. The offset of
                // half the list height places the row mid-list.
                listView.smoothScrollToPositionFromTop(article.getIndex() + 1 + article.getSection().getOrder(),
                        listView.getHeight() / 2);
            }
        }, smoothness);
    }
}
