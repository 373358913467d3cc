/*
 * Turns a Gson-filled hotspot into a clickable polygon. The points text is split on spaces into
 * "x,y" pairs, and the viewBox gives width and height as its third and fourth fields. Each point
 * is divided by that size. load() must run before getName or containsPoint. Taps are divided by
 * the view size, so both sides are compared in the same normalised space.
 */
package com.valtalia.enews.activities.pageview.digital.hotspot.imagemap;

import com.valtalia.enews.activities.pageview.digital.geometry.Point;
import com.valtalia.enews.activities.pageview.digital.geometry.Polygon;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HotspotArea {
    @SerializedName("points")
    String coordinateText;
    @SerializedName("target")
    String rawScript;
    @SerializedName("viewBox")
    String imageInfo;
    long imageWidth;
    long imageHeight;
    private String mapName;


    private Polygon polygon;
    private List<Long> xCoords = new ArrayList<>();
    private List<Long> yCoords = new ArrayList<>();

    private void buildPolygon() {
        Polygon.PolygonBuilder builder = Polygon.builder();
        for (int i = 0; i < xCoords.size(); ++i) {
            // The cast applies to the long, so the division is floating-point; point 300,150 in a
            // 600 by 300 viewBox gives (0.5, 0.5).
            builder.addPoint(new Point((float) xCoords.get(i).longValue() / imageWidth, (float) yCoords.get(i).longValue() / imageHeight));
        }
        polygon = builder.build();
    }


    private void parseCoordinates() {
        String[] pairs = coordinateText.split(" ");
        for (String pair : pairs) {
            String[] coords = pair.split(",");
            xCoords.add(Long.parseLong(coords[0]));
            yCoords.add(Long.parseLong(coords[1]));
        }
    }


    private void parseImageSize() {
        imageWidth = Long.parseLong(imageInfo.split(" ")[2]);
        imageHeight = Long.parseLong(imageInfo.split(" ")[3]);
    }

    public String getName() {
        return mapName;
    }

    public void load() {
        // The name runs from character 35 up to the first "');" in the target text.
        mapName = rawScript.substring(35, rawScript.indexOf("');"));
        parseCoordinates();
        // Must come before buildPolygon, which divides by these sizes.
        parseImageSize();
        buildPolygon();
    }


    public boolean containsPoint(ClickPoint point) {
        double normalizedX = point.x / point.width;
        double normalizedY = point.y / point.height;

        return polygon.contains(new Point((float) normalizedX, (float) normalizedY));
    }
}
