/*
 * Subtracts one polygon from another using the Clipper library. Both vertex arrays are scaled up
 * to integer points and added as closed subject and clip paths, then a DIFFERENCE run yields zero
 * or more remaining polygons. Each result is scaled back down and thinned of near-duplicate
 * vertices by VerticesUtil, and it is kept only if more than three vertices remain.
 */
package com.daltevex.frutiverse.util;

import com.badlogic.gdx.math.Vector2;

import de.lighti.clipper.Clipper;
import de.lighti.clipper.DefaultClipper;
import de.lighti.clipper.Path;
import de.lighti.clipper.Paths;
import de.lighti.clipper.Point;

import java.util.ArrayList;
import java.util.List;

public class PolygonClipper {
    private PolygonClipper() {
    }

    public static List<Vector2[]> clip(Vector2[] subjectVert, Vector2[] clipVert) {
        // Clipper works on integer coordinates, so vertices are scaled up and back down
        final float mult = 1000f;
        Clipper clipper = new DefaultClipper();

        Path subject = new Path();
        for (Vector2 vert : subjectVert) {
            // The long cast truncates toward zero, so precision is 0.001 units: x = 1.2345 becomes
            // 1234, which later comes back as 1.234.
            Point.LongPoint point = new Point.LongPoint((long) (vert.x * mult), (long) (vert.y * mult));
            subject.add(point);
        }
        clipper.addPath(subject, Clipper.PolyType.SUBJECT, true);

        Path clip = new Path();
        for (Vector2 vert : clipVert) {
            Point.LongPoint point = new Point.LongPoint((long) (vert.x * mult), (long) (vert.y * mult));
            clip.add(point);
        }
        clipper.addPath(clip, Clipper.PolyType.CLIP, true);

        Paths paths = new Paths();
        // Clipper reports failure through the return value rather than an exception, so it is
        // turned into an unchecked exception here.
        boolean success = clipper.execute(Clipper.ClipType.DIFFERENCE, paths);
        if (!success) {
            throw new RuntimeException("Problem with clipping.");
        }

        List<Vector2[]> result = new ArrayList<>(paths.size());
        for (Path path : paths) {
            Vector2[] vertices = new Vector2[path.size()];
            int i = 0;
            for (Point.LongPoint point : path) {
                vertices[i++] = new Vector2(point.getX() / mult,
                    point.getY() / mult);
            }
            vertices = VerticesUtil.removeCloseVertices(vertices);

            // Polygons left with three or fewer vertices after thinning are dropped, so a
            // triangular remnant does not appear in the result.
            if (vertices.length > 3) {
                result.add(vertices);
            }
        }

        return result;
    }
}
