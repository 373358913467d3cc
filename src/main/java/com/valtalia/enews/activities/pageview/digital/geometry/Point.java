package com.valtalia.enews.activities.pageview.digital.geometry;

/**
 * A point in the plane of a page's hotspot shapes.
 */
public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
