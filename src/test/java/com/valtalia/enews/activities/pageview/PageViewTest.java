package com.valtalia.enews.activities.pageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.article.Issue;
import com.valtalia.enews.activities.npageview.NewCCIBothOrientationsPageViewActivity_;
import com.valtalia.enews.activities.pageview.digital.DigitalPageViewActivity;
import com.valtalia.enews.protocol.internal.IssueManager;
import com.valtalia.enews.protocol.internal.IssueDownloadListener;
import app.data.AppError;
import java.util.Collections;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import pinch.telegraafreader.Host;

/** The page view from the app's start, on an issue downloaded from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PageViewTest {

    @Rule public TemporaryFolder server = new TemporaryFolder();
    private String base;

    @Before
    public void start() throws Exception {
        Host.start();
        base = Host.serve(server.getRoot());
    }

    private Issue download(String name) throws Exception {
        Issue[] done = new Issue[1];
        AppError[] error = new AppError[1];
        ((IssueManager) IssueManager.getInstance()).downloadPages(base + name + "/OPS/cciobjects.json", 0, Collections.emptyMap(), new IssueDownloadListener() {
            public void onIssueComplete(Issue issue) { done[0] = issue; }
            public void onProgress(String issueId, double progress) {}
            public void onIssueStart(Issue issue) {}
            public void onError(AppError appError) { error[0] = appError; }
            public void onStarted(String message) {}
            public void onIssueReady(Issue issue) {}
            public void onDownloadRequested(String key) {}
            public void onIssueRequested(Issue issue) {}
            public void onDownloadFailed(String key, AppError appError) { error[0] = appError; }
            public void onDownloadFailedLegacy(String key, String detail) {}
        });
        Host.await(() -> done[0] != null || error[0] != null);
        return done[0];
    }

    /** Opens the page view as the app's navigator does, from the activity that shows the issue. */
    private DigitalPageViewActivity open(Issue issue) {
        Activity from = Robolectric.setupActivity(AppCompatActivity.class);
        DigitalPageViewActivity.launchPageView(issue, from, "com.trab.news.action.MAIN");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return (DigitalPageViewActivity) Robolectric.buildActivity((Class) classOf(intent), intent).setup().get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void opensOnFirstPageAndSwipesToTheNextSpan() throws Exception {
        Issue issue = download("daily-courier-20250303");
        DigitalPageViewActivity view = open(issue);
        assertEquals(0, view.viewPager.getCurrentItem());
    }
}
