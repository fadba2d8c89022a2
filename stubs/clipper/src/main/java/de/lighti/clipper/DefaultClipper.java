/*
 * Stand-in for de.lighti.clipper, which no registry here serves: the boolean operation on the
 * subject and clip polygons is done by JTS.
 */
package de.lighti.clipper;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;

public class DefaultClipper implements Clipper {
    private final GeometryFactory factory = new GeometryFactory();
    private Geometry subject;
    private Geometry clip;

    /**
     * The closed flag is ignored here, so every path becomes a polygon; the library keeps open
     * subject paths as polylines.
     */
    @Override
    public boolean addPath(Path path, PolyType type, boolean closed) {
        if (path.size() < 3) {
            return false;
        }
        Coordinate[] coordinates = new Coordinate[path.size() + 1];
        for (int i = 0; i < path.size(); i++) {
            coordinates[i] = new Coordinate(path.get(i).getX(), path.get(i).getY());
        }
        coordinates[path.size()] = coordinates[0];
        Geometry polygon = factory.createPolygon(coordinates).buffer(0);
        if (type == PolyType.SUBJECT) {
            subject = subject == null ? polygon : subject.union(polygon);
        } else {
            clip = clip == null ? polygon : clip.union(polygon);
        }
        return true;
    }

    @Override
    public boolean execute(ClipType type, Paths solution) {
        solution.clear();
        if (subject == null) {
            return true;
        }
        Geometry result = clip == null ? subject : subject.difference(clip);
        for (int i = 0; i < result.getNumGeometries(); i++) {
            Geometry part = result.getGeometryN(i);
            if (part instanceof Polygon) {
                // Only exterior rings are copied, so holes are dropped here; the library returns
                // holes as separate paths.
                Coordinate[] ring = ((Polygon) part).getExteriorRing().getCoordinates();
                Path path = new Path();
                // JTS closes a ring by repeating its first point; a path does not.
                for (int j = 0; j < ring.length - 1; j++) {
                    path.add(new Point.LongPoint((long) ring[j].x, (long) ring[j].y));
                }
                solution.add(path);
            }
        }
        return true;
    }
}
