/*
 * Tests whether a point lies inside a polygon using the even-odd rule. PolygonBuilder takes points
 * in order, turns each consecutive pair into an edge and grows a bounding box. build adds the
 * closing edge from the last point back to the first. contains first rejects points outside the
 * box. It then counts the edges crossed by a segment from just left of the box to the point, and
 * an odd count means inside.
 */
package com.valtalia.enews.activities.pageview.digital.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<LineSegment> edges;
    private final Bounds bounds;

    public static PolygonBuilder builder() {
        return new PolygonBuilder();
    }

    private Polygon(List<LineSegment> edges, Bounds bounds) {
        this.edges = edges;
        this.bounds = bounds;
    }

    private static class Bounds {
        public float maxX;
        public float maxY;
        public float minX;
        public float minY;

        /**
         * These infinite values are never compared, because updateBounds overwrites all four from
         * the first point before any min or max test.
         */
        private Bounds() {
            this.maxX = Float.NEGATIVE_INFINITY;
            this.minX = Float.NEGATIVE_INFINITY;
            this.maxY = Float.NEGATIVE_INFINITY;
            this.minY = Float.NEGATIVE_INFINITY;
        }
    }

    // Ray from just left of the bounding box to the given point, used for the even-odd test
    private LineSegment createRay(Point p) {
        // Example: with minX 0, maxX 100 and minY 0, the ray starts at (-1, 0). That is one
        // hundredth of the width left of the box, so the start is outside the polygon.
        return new LineSegment(new Point(this.bounds.minX - ((this.bounds.maxX - this.bounds.minX) / 100.0f), this.bounds.minY), p);
    }

    private boolean isInsideBounds(Point point) {
        return !(point.x < this.bounds.minX) && !(point.x > this.bounds.maxX) && !(point.y < this.bounds.minY) && !(point.y > this.bounds.maxY);
    }

    public boolean contains(Point point) {
        // The box test is inclusive, so points on the box border still go on to the crossing
        // count.
        if (!isInsideBounds(point)) {
            return false;
        }
        LineSegment ray = createRay(point);
        int intersections = 0;
        for (LineSegment edge : this.edges) {
            if (intersects(ray, edge)) {
                intersections++;
            }
        }
        // Example: one crossing means the point is inside. Two crossings mean the ray entered and
        // left again, so the point is outside.
        if (intersections % 2 == 1) {
            return true;
        }
        return false;
    }

    /**
     * Solves both line equations for their common point, then accepts it only if it lies within
     * both segments' endpoint boxes. Here first is the ray and second is an edge.
     */
    private boolean intersects(LineSegment first, LineSegment second) {
        Point intersection = null;
        if (!first.isVertical() && !second.isVertical()) {
            // Equal slopes mean parallel lines with no single crossing, so intersection stays
            // null. The same happens when both segments are vertical, which falls through every
            // branch.
            if (first.getSlope() - second.getSlope() != 0.0f) {
                // Example: y = x (slope 1, intercept 0) and y = -x + 4 give x = (4 - 0) / (1 -
                // (-1)) = 2 and y = -2 + 4 = 2.
                float x = (second.getIntercept() - first.getIntercept()) / (first.getSlope() - second.getSlope());
                intersection = new Point(x, (second.getSlope() * x) + second.getIntercept());
            }
        } else if (first.isVertical() && !second.isVertical()) {
            // A vertical first segment fixes x at its own x, and y comes from the other segment's
            // equation.
            float x2 = first.getStart().x;
            intersection = new Point(x2, (second.getSlope() * x2) + second.getIntercept());
        } else if (!first.isVertical() && second.isVertical()) {
            float x3 = second.getStart().x;
            intersection = new Point(x3, (first.getSlope() * x3) + first.getIntercept());
        }
        if (intersection == null) {
            return false;
        }
        if (second.containsPoint(intersection) && first.containsPoint(intersection)) {
            return true;
        }
        return false;
    }

    public static class PolygonBuilder {
        private Bounds bounds = null;
        private boolean closed = false;
        private List<LineSegment> edges = new ArrayList();
        private boolean first = true;
        private List<Point> points = new ArrayList();

        private void updateBounds(Point p) {
            if (this.first) {
                this.bounds = new Bounds();
                this.bounds.maxX = p.x;
                this.bounds.minX = p.x;
                this.bounds.maxY = p.y;
                this.bounds.minY = p.y;
                this.first = false;
                return;
            }
            // The else-if is enough because, once min <= max, a value above maxX cannot also be
            // below minX.
            if (p.x > this.bounds.maxX) {
                this.bounds.maxX = p.x;
            } else if (p.x < this.bounds.minX) {
                this.bounds.minX = p.x;
            }
            if (p.y > this.bounds.maxY) {
                this.bounds.maxY = p.y;
            } else if (p.y < this.bounds.minY) {
                this.bounds.minY = p.y;
            }
        }

        public PolygonBuilder addPoint(Point point) {
            if (this.closed) {
                this.points = new ArrayList();
                this.closed = false;
            }
            updateBounds(point);
            this.points.add(point);
            if (this.points.size() > 1) {
                // Each new point after the first closes an edge from the previous point.
                this.edges.add(new LineSegment(this.points.get(this.points.size() - 2), point));
            }
            return this;
        }

        public Polygon build() {
            validate();
            if (!this.closed) {
                // validate guarantees at least three points, so get(0) and the last point exist
                // and differ in position in the list.
                this.edges.add(new LineSegment(this.points.get(this.points.size() - 1), this.points.get(0)));
            }
            return new Polygon(this.edges, this.bounds);
        }

        private void validate() {
            // Fewer than three points throws before any edge is added or a Polygon is created.
            if (this.points.size() < 3) {
                throw new RuntimeException("Polygon must have at least 3 points");
            }
        }
    }
}
