/*
 * Sink that puts views into, or takes them out of, a full-screen layer.
 */
package com.valtalia.enews.activities.narticleview.fullscreen;

import android.view.View;

public interface FullScreenCallback {
    void addToFullScreen(View v);
    void removeFromFullScreen(View v);
    void clearOverlay();
}
