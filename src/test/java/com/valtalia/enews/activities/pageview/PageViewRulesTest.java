/*
 * Checks three rules under the page view without any activity. A hotspot is parsed by Gson from
 * the page script's JSON and hit-tested. The page history is stored before a jump and popped after
 * it. PageSpans adds an interstitial span and removes it again as pages are selected. The two
 * later tests serve a temporary folder through Host and download an issue from it, and the last
 * one first rewrites the issue JSON to add interstitial settings.
 */
package com.valtalia.enews.activities.pageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.article.Issue;
import com.google.gson.Gson;
import com.valtalia.enews.activities.pageview.digital.PageSpans;
import com.valtalia.enews.activities.pageview.digital.hotspot.imagemap.ClickPoint;
import com.valtalia.enews.activities.pageview.digital.hotspot.imagemap.HotspotArea;
import com.valtalia.enews.protocol.internal.IssueManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pinch.telegraafreader.Host;

/** Rules the page view rests on: hotspot shapes from the page script, and the back history. */
@RunWith(RobolectricTestRunner.class)
public class PageViewRulesTest {

    /**
     * The content root is served fresh for each test, so the JSON rewrite in one test does not
     * reach the others.
     */
    @Rule public TemporaryFolder server = new TemporaryFolder();

    @Test
    public void hotspotFromTheInjectedScriptsJsonHitTestsItsPolygon() {
        // The keys are the ones PageViewClient's script sends; the target names the page after a
        // fixed 35-character call prefix.
        String json = "[{\"target\":\"javascript:window.parent.jumpTo(1,'page3');\","
                + "\"viewBox\":\"0 0 600 800\",\"points\":\"0,0 300,0 300,400 0,400\"}]";
        // Gson fills the hotspot from the JSON keys, and the test calls load() after parsing and
        // before it reads the name or hit-tests.
        HotspotArea area = new Gson().fromJson(json, HotspotArea[].class)[0];
        area.load();
        assertEquals("page3", area.getName());
        // The polygon covers the left half of the 600 by 800 view box, so (100,100) is inside and
        // (450,100), past x=300, is outside.
        assertTrue(area.containsPoint(click(100, 100, 600, 800)));
        assertFalse(area.containsPoint(click(450, 100, 600, 800)));
    }

    /**
     * Fills the public fields of a ClickPoint directly; the tests pass a width and height equal to
     * the 600 by 800 view box.
     */
    private static ClickPoint click(double x, double y, double width, double height) {
        ClickPoint point = new ClickPoint();
        point.x = x;
        point.y = y;
        point.width = width;
        point.height = height;
        return point;
    }

    @Test
    public void backReturnsToThePageStoredBeforeAJump() throws Exception {
        Host.start();
        String base = Host.serve(server.getRoot());
        Issue issue = Host.download(base + "daily-courier-20250303/OPS/cciobjects.json");
        IssueManager engine = (IssueManager) IssueManager.getInstance();
        PageHistory history = engine.getPageCache();
        // The history comes from the engine singleton, so it is reset for this issue's base path
        // before use.
        history.resetForIssue(issue.getBasePath(), true);
        issue.showPage(1);
        // Storing page 1 before showing page 2 is what gives popHistory a page: it returns 1 and
        // leaves the stack empty.
        history.storeCurrentPage();
        issue.showPage(2);
        assertTrue(history.hasHistory());
        assertEquals(1, history.popHistory());
        assertFalse(history.hasHistory());
    }

    @Test
    public void anInterstitialPassedByComesBackAndIsNoPageToSelect() throws Exception {
        Host.start();
        String base = Host.serve(server.getRoot());
        // Two edits to the served JSON: an interstitial frequency of 2 is added after the
        // IsDigital field, and page 3 is marked as an interstitial.
        Host.rewrite(server.getRoot().toPath().resolve("daily-courier-20250303/OPS/cciobjects.json"), json -> json
                .replace("\"IsDigital\": \"0\",", "\"IsDigital\": \"0\", \"InterstitialsFrequency\": \"2\",")
                .replace("\"Page\": \"3\"", "\"Page\": \"3\", \"IsInterstitial\": \"1\""));
        PageSpans spans = new PageSpans(Host.download(base + "daily-courier-20250303/OPS/cciobjects.json"));
        // Frequency 2: the first page shown puts the interstitial up, in a span after it.
        assertTrue(spans.selectPageDirected(0, 0, PageSpans.ScrollDirection.horizontal, false).moved);
        assertEquals(3, spans.getSpanCount());
        // Span 1 holds the interstitial, so selecting it as a page gives a null position.
        assertNull(spans.selectPage(1, 0, false).position);
        // The next page, past the unviewed interstitial, takes it down; the one after puts it up again.
        spans.selectPageDirected(2, 0, PageSpans.ScrollDirection.horizontal, false);
        assertEquals(2, spans.getSpanCount());
        assertTrue(spans.selectPageDirected(0, 0, PageSpans.ScrollDirection.horizontal, false).moved);
        assertEquals(3, spans.getSpanCount());
    }
}
