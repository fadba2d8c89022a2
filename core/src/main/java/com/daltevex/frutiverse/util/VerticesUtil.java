/*
 * Helpers for polygon vertex arrays: dropping vertices that nearly coincide with their successor,
 * converting between interleaved x/y float arrays and Vector2 arrays, and building regular
 * polygons that approximate circles.
 */
package com.daltevex.frutiverse.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class VerticesUtil {
    /**
     * Squared-distance threshold, so two vertices closer than 0.03 units (the square root of
     * 0.0009) count as the same point.
     */
    private static final float MIN_DST2 = 0.0009f;

    private VerticesUtil() {
    }

    public static Vector2[] removeCloseVertices(Vector2[] vertices) {
        Array<Vector2> result = new Array<>(true, vertices.length, Vector2.class);
        for (int i = 0; i < vertices.length; i++) {
            Vector2 v1 = vertices[i];
            // The index wraps around, so the last vertex is compared with the first.
            Vector2 v2 = vertices[(i + 1) % vertices.length];
            float dst2 = v1.dst2(v2);
            // A vertex is kept only when its successor is far enough away, so in a run of close
            // vertices only the last one survives. Empty input gives an empty array.
            if (dst2 > MIN_DST2) {
                result.add(v1);
            }
        }
        // Returns a Vector2 array trimmed to the kept count.
        return result.shrink();
    }

    public static Vector2[] toVectorArray(float[] vertices) {
        Vector2[] result = new Vector2[vertices.length / 2];
        for (int i = 0; i < vertices.length; i += 2) {
            result[i / 2] = new Vector2(vertices[i], vertices[i + 1]);
        }
        return result;
    }

    public static float[] toFloatArray(Vector2[] vertices) {
        float[] result = new float[vertices.length * 2];
        for (int i = 0, j = 0; i < vertices.length; i++, j += 2) {
            result[j] = vertices[i].x;
            result[j + 1] = vertices[i].y;
        }
        return result;
    }

    public static Vector2[] createCircleVertices(float radius, Vector2 centerPos) {
        return createCircleVertices(radius, centerPos, 23);
    }

    public static Vector2[] createCircleVertices(float radius, Vector2 centerPos, float angleRadOff) {
        return createCircleVertices(radius, centerPos, 23, angleRadOff);
    }

    public static Vector2[] createCircleVertices(float radius, Vector2 centerPos, int count) {
        return createCircleVertices(radius, centerPos, count, 0);
    }

    public static Vector2[] createCircleVertices(float radius, Vector2 centerPos, int count, float angleRadOff) {
        // The step is in degrees because rotate takes degrees. With the default count of 23 it is
        // about 15.65 degrees.
        float step = 360f / count;
        Vector2[] vertices = new Vector2[count];
        Vector2 point = new Vector2(radius, 0);
        // This sets the starting angle while keeping the length at radius.
        point.setAngleRad(angleRadOff);
        for (int i = 0; i < count; i++) {
            // A copy is stored because point keeps rotating on each pass.
            vertices[i] = point.cpy().add(centerPos);
            point.rotate(step);
        }
        return vertices;
    }

}
