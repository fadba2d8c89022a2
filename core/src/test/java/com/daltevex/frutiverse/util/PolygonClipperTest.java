/*
 * Checks PolygonClipper.clip as subtraction: the result holds the pieces of the first polygon that
 * the second one does not cover.
 */
package com.daltevex.frutiverse.util;

import com.badlogic.gdx.math.GeometryUtils;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PolygonClipperTest {

    private static Vector2[] square(float x, float y, float size) {
        return new Vector2[]{new Vector2(x, y), new Vector2(x + size, y),
                new Vector2(x + size, y + size), new Vector2(x, y + size)};
    }

    @Test
    public void overlappingSquareLeavesTheUncoveredPart() {
        // The 2×2 square at the origin minus the 2×2 square at (1,1) loses their overlap, the unit
        // square [1,2]×[1,2]. That leaves an L shape of area 4 − 1 = 3 with 6 corners.
        List<Vector2[]> parts = PolygonClipper.clip(square(0, 0, 2), square(1, 1, 2));

        assertEquals(1, parts.size());
        Vector2[] left = parts.get(0);
        assertEquals(6, left.length);
        // polygonArea's sign follows the winding order, so only the absolute value is compared.
        float area = Math.abs(GeometryUtils.polygonArea(VerticesUtil.toFloatArray(left), 0, left.length * 2));
        assertEquals(3f, area, 0.01f);
        for (Vector2 vertex : left) {
            // Every vertex must lie left of x = 1 or below y = 1, with 0.001 tolerance for float
            // error, i.e. outside the removed corner.
            assertTrue(vertex + " lies in the covered corner", vertex.x <= 1.001f || vertex.y <= 1.001f);
        }
    }

    @Test
    public void coveredSquareLeavesNothing() {
        // The inner square lies wholly inside the cutter, so no piece remains.
        assertTrue(PolygonClipper.clip(square(1, 1, 1), square(0, 0, 3)).isEmpty());
    }
}
