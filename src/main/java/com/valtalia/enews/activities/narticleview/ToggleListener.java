/*
 * Callback told whether the widgets are visible after a toggle.
 */
package com.valtalia.enews.activities.narticleview;

public interface ToggleListener {
    public void onToggle(boolean widgetsVisible);
}
