/*
 * Stand-in for de.lighti.clipper, which no registry here serves: an integer point.
 */
package de.lighti.clipper;

public abstract class Point {
    public static class LongPoint {
        private final long x;
        private final long y;

        public LongPoint(long x, long y) {
            this.x = x;
            this.y = y;
        }

        public long getX() {
            return x;
        }

        public long getY() {
            return y;
        }
    }
}
