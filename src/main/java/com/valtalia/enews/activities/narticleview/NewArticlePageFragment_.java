/*
 * Wires ArticleFragment to its n_articlepage layout through the AndroidAnnotations notifier and
 * handles its menu items. After onViewCreated the notifier calls onViewChanged, which binds topBar
 * and pager; internalFindViewById returns null whenever no content view is held, as before
 * onCreateView or after onDestroyView.
 */
package com.valtalia.enews.activities.narticleview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valtalia.enews.activities.pageview.NonInterceptingViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.trab.news.R;

public final class NewArticlePageFragment_
    extends ArticleFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only during registration and the superclass
        // onCreate; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is kept; the default layout is inflated only when it returns
        // null, without attaching to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.n_articlepage, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound after the superclass's onViewCreated, so topBar and pager are still unset while
        // that runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and text-size items are consumed here; any other item goes to the superclass.
        if (item.getItemId() == (R.id.shareArticle)) {
            share();
            return true;
        }
        if (item.getItemId() == (R.id.textSizeController)) {
            showFontSizeMenu(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        topBar = ((ArticleTopBarView) hasViews.internalFindViewById(R.id.articleTopBar));
        pager = ((NonInterceptingViewPager) hasViews.internalFindViewById(R.id.pager));
    }
}
