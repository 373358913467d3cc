/*
 * A tap position plus the view size used to normalise it.
 */
package com.valtalia.enews.activities.pageview.digital.hotspot.imagemap;

public class ClickPoint {
    public double x;
    public double y;
    public double width;
    public double height;
}
