/*
 * Contract for one thumbnail row: highlight on show, unhighlight on pause, release on reset.
 */
package com.valtalia.enews.activities.pageview.adapter;

public interface PageLifecycle {
    public void pause();
    public void show();
    public void reset();
}
