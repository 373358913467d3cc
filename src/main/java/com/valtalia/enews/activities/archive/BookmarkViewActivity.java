/*
 * Shows one category's bookmarks as swipeable pages, one BookmarkPagerFragment per bookmark, and
 * opens the issue a bookmark points to. initViews must run after category, viewPager and
 * startIndex are set, since it reads all three to build the title, the pager and the first page.
 * Opening a bookmark takes one of three paths: open an available issue directly, fetch a suspended
 * one through downloadThenOpen, or ask for confirmation and then download it with a
 * BookmarkDownloadCallback. The pager reads the bookmark list from BookmarkManager on every count
 * and page request, so changes show up after notifyDataSetChanged.
 */
package com.valtalia.enews.activities.archive;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.article.Bookmark;
import app.article.CategoryEvent;
import app.article.DownloadStatus;
import app.article.Issue;
import app.cache.nav.DefaultArticleNavigator;
import app.core.BookmarkManager;
import app.defaults.DefaultContentSource;
import app.resource.ColorResources;
import app.resource.IdResources;
import app.resource.Strings;
import app.core.lifecycle.tracking.ActivityTracker;
import app.data.AppError;
import ui.bookmark.BookmarkPagerFragment;
import ui.bookmark.BookmarkPagerFragment.BookmarkArchiveListener;
import ui.bookmark.ConfirmDialogFragment;
import ui.bookmark.ConfirmDialogFragment.OnConfirmListener;

import com.valtalia.enews.protocol.internal.IssueDownloadListener;
import com.valtalia.enews.protocol.internal.IssueManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmark activity that hosts bookmark view.
 */
public class BookmarkViewActivity extends AppCompatActivity implements BookmarkArchiveListener, OnConfirmListener {

    /**
     * Written by each new BookmarkPagerAdapter's constructor; being public static, it is
     * overwritten for every reader whenever another adapter is built.
     */
    public static int pageWidth = 0;
    /**
     * Shorter screen side in pixels, written together with pageWidth.
     */
    public static int shortSide = 0;
    static final String TAG = BookmarkViewActivity.class.getName();
    protected String category;
    protected ViewPager viewPager;
    protected int startIndex;
    private BookmarkPagerAdapter pagerAdapter;
    private BroadcastReceiver closeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy()
    {
        // pagerAdapter is still null if initViews never ran, hence the check before clearing.
        if (pagerAdapter != null)
            pagerAdapter.clearFragments();
        pagerAdapter = null;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);

        ActivityTracker.INSTANCE.onActivityDestroyed(this);

        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        ActivityTracker.INSTANCE.onActivityNewIntent(this, intent);
        super.onNewIntent(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Because getItemPosition always answers POSITION_NONE, this refresh rebuilds every page
        // from current BookmarkManager data, picking up bookmarks changed while the activity was
        // paused.
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityTracker.INSTANCE.onActivityStarted(this);
    }


    @Override
    protected void onStop()
    {
        ActivityTracker.INSTANCE.onActivityStopped(this);
        super.onStop();
    }


    protected void navigateBack() {
        onBackPressed();
    }


    // -------------------------------------------------------------------------------------------


    protected void initViews() {
        // Any local broadcast with this action finishes the activity, so code elsewhere can close
        // it; the receiver is unregistered again in onDestroy.
        IntentFilter filterClose = new IntentFilter("com.valtalia.enews.activities.bookmarkViewActivity");
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "clearing the bookmark activity from stack.....");
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, filterClose);

        setSupportActionBar((Toolbar) findViewById(IdResources.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The color is masked to its low 24 bits and printed as six hex digits, dropping alpha:
        // 0xFF336699 becomes #336699, and the category name is wrapped in a font tag of that
        // color.
        setTitle(Html.fromHtml("<font color='" + String.format("#%06X",  0xFFFFFF & getResources().getColor(ColorResources.archive_view_client_specific_color)) + "'>" + category + "</font>"));

        pagerAdapter = new BookmarkPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // don't need
            }

            @Override
            public void onPageSelected(int position) {
                // place all bookmark bookmark view to non editable mode.
                Log.d(TAG, "place all bookmark bookmark view to non editable mode.");
                // Edit mode is turned off in every fragment the adapter still tracks, not only the
                // page that was left.
                pagerAdapter.disableEditing();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // don't need
            }
        });

    }


    // -------------------------------------------------------------------------------------------


    public void openBookmark(String category, int index) {
        // An index at or beyond the list size does nothing; the issue is looked up by the
        // bookmark's title.
        List<Bookmark> bookmarks = BookmarkManager.INSTANCE.getCategory(category).getItems();
        if (bookmarks.size() > index) {
            Bookmark bookmark = bookmarks.get(index);
            Issue issue = IssueManager.getInstance().getIssue(bookmark.getTitle());
            if (issue != null) {
                // A suspended issue is fetched first and opened from the listener's onIssueReady;
                // any other state opens at the bookmark's page straight away.
                if (issue.getIssueStore().getType() == DownloadStatus.SUSPENDED) {
                    downloadThenOpen(issue, bookmark);
                } else {
                    issue.showPage(bookmark.getIndex());
                    DefaultArticleNavigator.create().openArticle(
                            issue
                            , this
                            , "com.valtalia.enews.activities.bookmarkViewActivity.action.VIEW"
                            , true);
                }
            } else {
                // No issue is known, so the user is asked before downloading; category and index
                // travel with the dialog so onConfirm can find the same bookmark, and
                // setCancelable(false) leaves only its buttons to close it.
                DialogFragment newFragment = ConfirmDialogFragment.newInstance(
                        getString(Strings.archive_bookmark_open_dialog_download),
                        getString(Strings.archive_bookmark_open_dialog_message),
                        getString(Strings.archive_bookmark_open_dialog_cancel),
                        getString(Strings.archive_bookmark_open_dialog_download),
                        category, index, -1
                );
                newFragment.setCancelable(false);
                newFragment.show(getFragmentManager(), bookmark.getUrl() + " fragment");
            }
        }
    }

    private void downloadThenOpen(final Issue issue, final Bookmark bookmark) {

        // Only onIssueReady acts, and it opens the issue captured here rather than the one passed
        // in; onError only logs, and the other events are ignored.
        IssueManager.getInstance().fetchIssueList(bookmark.getTitle(), new IssueDownloadListener() {

            @Override
            public void onDownloadRequested(String variantId) {
                // empty
            }

            @Override
            public void onFailure(String s) {

            }

            @Override
            public void onProgress(String issueName, double ratio) {
                // empty
            }

            @Override
            public void onError(AppError error) {
                Log.d(TAG, "Download started failed, Description : " + error.getDescription() + " . Reason : " + error.getReason() + " . Recovery suggestion : " + error.getRecoverySuggestion());
            }

            @Override
            public void onDownloadFailed(String s, AppError error) {

            }

            @Override
            public void onDownloadFailedLegacy(String issueName, String localizedMessage) {
                // empty
            }

            @Override
            public void onIssueStart(Issue started) {
                // empty
            }

            @Override
            public void onIssueReady(Issue ready) {
                issue.showPage(bookmark.getIndex());
                DefaultArticleNavigator.create().openArticle(
                        issue
                        , BookmarkViewActivity.this
                        , "com.valtalia.enews.activities.bookmarkViewActivity.action.VIEW"
                        , true);
            }

            @Override
            public void onIssueRequested(Issue done) {
                // empty
            }

            @Override
            public void onIssueComplete(Issue value) {

            }
        });
    }




    /**
     * Builds the three dialogs a BookmarkDownloadCallback drives and starts the download for the
     * bookmark's section; pendingSearchIndex becomes the page shown once the issue opens.
     */
    private void downloadIssue(final Bookmark bookmark, final int pendingSearchIndex) {
        ProgressDialog pgDialog = new ProgressDialog(this);
        pgDialog.setTitle(Strings.downloading_initial_title);
        pgDialog.setMessage(getString(Strings.downloading_message));
        pgDialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss this dialog except through its cancel button; otherwise the
        // callback closes it in openIssue or showFailure.
        pgDialog.setCancelable(false);
        pgDialog.setIndeterminate(true);
        final ProgressDialog progressDialog = pgDialog;

        final CategoryDeleteListener deleteListener = new CategoryDeleteListener();
        String text = getResources().getString(Strings.downloading_cancel);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, deleteListener);
        // show must come first because an AlertDialog creates its buttons during show, so
        // getButton would return null earlier; the cancel button stays disabled until the callback
        // knows which issue to delete.
        progressDialog.show();
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);

        AlertDialog.Builder openBuilder = new AlertDialog.Builder(this);
        openBuilder.setTitle(Strings.opening_title).setMessage(Strings.opening_message).setCancelable(false);
        AlertDialog openingDialog = openBuilder.create();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The OK button has no action of its own; the dialog's default button handling dismisses
        // it.
        builder.setTitle(Strings.download_failed_title).setPositiveButton(Strings.download_failed_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog failureDialog = builder.create();

        IssueManager mgr = (IssueManager)IssueManager.getInstance();
        DefaultContentSource cs = DefaultContentSource.getInstance();
        mgr.startDownload(
                bookmark.getSection(),
                0,
                cs.getLoader().getParams(bookmark.getTitle()),
                new BookmarkDownloadCallback(this, deleteListener, progressDialog, openingDialog, pendingSearchIndex, failureDialog)
        );
    }


    @Override
    public void onConfirm(CategoryEvent eventData) {
        // The bookmark is read again by the event's category name and row index; if the list has
        // shrunk so that row no longer exists, nothing is downloaded.
        List<Bookmark> bookmarks = BookmarkManager.INSTANCE.getCategory(eventData.getCategoryName()).getItems();
        if (bookmarks.size() > eventData.getRowIndex()) {
            Bookmark bookmark = bookmarks.get(eventData.getRowIndex());
            downloadIssue(bookmark, bookmark.getIndex());
        }
    }


    public void deleteBookmark(String category, int index)
    {
        // Removal comes before the size check, so the check counts the list afterwards; deleting
        // the only bookmark gives size 0.
        BookmarkManager.INSTANCE.removeBookmark(category, index);

        Log.d(TAG, "bookmark deleted index:" + index + " from category:" + this.category);
        // When the category becomes empty the activity finishes; otherwise the adapter gets the
        // same refresh as in onResume.
        if (BookmarkManager.INSTANCE.getCategory(category).getItems().size() == 0)
        {
            finish();
        }
        else
        {
            pagerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Handles the progress dialog's cancel button by deleting the issue whose base path the
     * callback stored; before setCategory supplies a non-blank value it does nothing.
     */
    class CategoryDeleteListener implements DialogInterface.OnClickListener
    {
        private String selectedCategory = null;


        void setCategory(String category)
        {
            selectedCategory = category;
        }


        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (DialogInterface.BUTTON_NEGATIVE == which)
            {
                if (selectedCategory != null && !selectedCategory.trim().isEmpty())
                {
                    IssueManager.getInstance().deleteIssue(selectedCategory);
                }
            }
        }
    }


    private class BookmarkPagerAdapter extends FragmentStatePagerAdapter {

        private List<BookmarkPagerFragment> bookmarkFragments;

        /**
         * When portrait means height exceeds width, pageRatio is short side over long side in
         * either orientation, so pageWidth = shortSide squared over longSide. A 1080x1920 portrait
         * screen gives ratio 0.5625, shortSide 1080 and pageWidth (int) 607.5 = 607; a 1920x1080
         * landscape screen gives the same values.
         */
        public BookmarkPagerAdapter(FragmentManager fm) {
            super(fm);
            this.bookmarkFragments = new ArrayList<>();

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float pageRatio = (float) metrics.heightPixels / (float) metrics.widthPixels;
            if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                pageRatio = (float) metrics.widthPixels / (float) metrics.heightPixels;
            }
            shortSide = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
            pageWidth = (int) ((float) shortSide * pageRatio);
        }

        @Override
        public int getCount() {
            // Counted from BookmarkManager on each call, so the page count follows removals once
            // notifyDataSetChanged runs.
            return BookmarkManager.INSTANCE.getCategory(category).getItems().size();
        }

        @Override
        public Fragment getItem(int index) {
            BookmarkPagerFragment fragment = BookmarkPagerFragment.newInstance(index,
                    BookmarkManager.INSTANCE.getCategory(category).getItems().get(index), category);
            // Each created fragment is recorded so disableEditing can reach it; destroyItem
            // removes it again.
            bookmarkFragments.add(fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE: every page counts as gone on each
            // notifyDataSetChanged and is rebuilt through getItem, so pages line up again after a
            // deletion shifts the list.
            return -2;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            BookmarkPagerFragment fragment = (BookmarkPagerFragment) object;
            bookmarkFragments.remove(fragment);
            super.destroyItem(container, position, object);
        }

        public void clearFragments() {
            Log.d(TAG, "destroying bookmark view....");
            // Only the references are dropped; the fragments themselves stay with the fragment
            // manager.
            bookmarkFragments.clear();
        }

        public void disableEditing() {
            for (BookmarkPagerFragment fragment : bookmarkFragments) {
                fragment.setEditMode(false);
            }
        }

    }


}
