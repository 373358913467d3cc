/*
 * Contract for a view that can open and close its own full-screen mode.
 */
package com.valtalia.enews.activities.narticleview.fullscreen;

public interface FullScreenToggle {
    void openFullScreen();
    void closeFullScreen();
}
