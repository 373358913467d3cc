/*
 * Bridges the page script of one vertical page to the adapter. The script reports hotspot shapes
 * and widget activity, and its taps are hit-tested against those shapes to trigger jumps.
 */
package com.valtalia.enews.activities.pageview.digital.span;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.valtalia.enews.activities.pageview.PageViewClient;
import com.valtalia.enews.activities.pageview.digital.hotspot.imagemap.ClickPoint;
import com.valtalia.enews.activities.pageview.digital.hotspot.imagemap.HotspotArea;
import com.google.gson.Gson;

public class WebAppInterface {


    private final PageSpanAdapter adapter;
    /**
     * Vertical index of the page, the key used in both adapter maps.
     */
    private final int spanIndex;

    private HotspotArea[] hotspots;

    WebAppInterface(PageSpanAdapter adapter, int spanIndex, ObservableWebView view, PageViewClient controller) {
        this.adapter = adapter;
        this.spanIndex = spanIndex;
    }


    /**
     * Ignored until setSVGBoxes has run; every hotspot containing the point triggers its own jump.
     */
    @JavascriptInterface
    public void clickEvent(String clickPointJSON) {

        if (this.hotspots == null) {
            return;
        }
        ClickPoint clickPoint = new Gson().fromJson(clickPointJSON, ClickPoint.class);
        for (HotspotArea jumps : this.hotspots) {
            if (jumps.containsPoint(clickPoint)) {
                Log.d("WebAppInterface", "Jump to:" + jumps.getName());
                adapter.notifyJump(jumps.getName());
            }
        }
    }
    @JavascriptInterface
    public void setPixelRatio(String pixelRatioString) {
        double pixelRatio = Double.parseDouble(pixelRatioString);
    }

    /**
     * Each area is loaded before it is used here or published to the adapter under this page's
     * vertical index.
     */
    @JavascriptInterface
    public void setSVGBoxes(String boxesJson) {
        this.hotspots = new Gson().fromJson(boxesJson, HotspotArea[].class);
        Log.d("WebAppInterface", "Jump polygons:" + boxesJson);
        for (HotspotArea hotspotArea : this.hotspots) {
            hotspotArea.load();
        }
        adapter.hotspotsByPage.put(spanIndex, this.hotspots);
    }

    /**
     * Stored under this page's vertical index, which isHandlingTouch reads for the current page.
     */
    @JavascriptInterface
    public void setWidgetOperation(boolean inOperation) {
        Log.d("WebAppInterface", "widget In operation  : " + Boolean.toString(inOperation));
        adapter.widgetInOperation.put(spanIndex, inOperation);
    }
}
