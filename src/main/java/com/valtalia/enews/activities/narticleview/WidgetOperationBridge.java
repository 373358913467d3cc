/*
 * Exposes setWidgetOperation to a WebView's JavaScript and passes its show flag on to the host's
 * onToggle.
 */
package com.valtalia.enews.activities.narticleview;

import android.webkit.JavascriptInterface;

public class WidgetOperationBridge {

    private ToggleListener host;

    public WidgetOperationBridge(ToggleListener host) {
        this.host = host;
    }

    @JavascriptInterface
    public void setWidgetOperation(boolean show) {
        host.onToggle(show);
    }
}
