/*
 * Represents the segment between two points and stores its line equation y = slope * x +
 * intercept, which the constructor computes once. A segment whose endpoints share an x value is
 * flagged vertical, and its slope and intercept stay NaN. containsPoint checks only the box
 * spanned by the endpoints, which is enough when the point is already on the line, as with the
 * intersection points Polygon passes in.
 */
package com.valtalia.enews.activities.pageview.digital.geometry;

public class LineSegment {
    private float intercept;
    private boolean vertical;
    private final Point end;
    private final Point start;
    private float slope;

    public LineSegment(Point p1, Point p2) {
        this.intercept = Float.NaN;
        this.vertical = false;
        this.slope = Float.NaN;
        this.start = p1;
        this.end = p2;
        // Example: (0,0)-(2,4) gives slope 4/2 = 2 and intercept 0 - 2*0 = 0. (3,1)-(3,5) has an x
        // difference of zero, so it is vertical and the division is never done.
        if (this.end.x - this.start.x != 0.0f) {
            this.slope = (this.end.y - this.start.y) / (this.end.x - this.start.x);
            this.intercept = this.start.y - (this.slope * this.start.x);
        } else {
            this.vertical = true;
        }
    }

    public Point getStart() {
        return this.start;
    }

    public float getSlope() {
        return this.slope;
    }

    public float getIntercept() {
        return this.intercept;
    }

    public boolean isVertical() {
        return this.vertical;
    }

    public boolean containsPoint(Point point) {
        float max_x = this.start.x > this.end.x ? this.start.x : this.end.x;
        float min_x = this.start.x < this.end.x ? this.start.x : this.end.x;
        float max_y = this.start.y > this.end.y ? this.start.y : this.end.y;
        float min_y = this.start.y < this.end.y ? this.start.y : this.end.y;
        // All four bounds are inclusive, so an endpoint itself counts as contained.
        return point.x >= min_x && point.x <= max_x && point.y >= min_y && point.y <= max_y;
    }

    @Override
    public String toString() {
        return String.format("%s-%s", this.start.toString(), this.end.toString());
    }
}
