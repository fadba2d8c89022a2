/*
 * Stand-in for de.lighti.clipper, which no registry here serves: only what PolygonClipper calls.
 * The polygon operations are handed to JTS (org.locationtech.jts).
 */
package de.lighti.clipper;

public interface Clipper {
    enum PolyType {
        SUBJECT, CLIP
    }

    /**
     * This stub has only DIFFERENCE, while the library's ClipType also offers INTERSECTION, UNION
     * and XOR.
     */
    enum ClipType {
        DIFFERENCE
    }

    boolean addPath(Path path, PolyType type, boolean closed);

    boolean execute(ClipType type, Paths solution);
}
