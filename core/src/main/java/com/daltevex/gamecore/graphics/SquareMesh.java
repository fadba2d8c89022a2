/*
 * Draws a textured rectangle by rebuilding its four vertices on the CPU at every render. render()
 * rotates each corner offset about the origin, adds the position, uploads the interleaved buffer
 * and draws with six fixed indices. setPosition and setAngle only store state, which the next
 * render reads.
 */
package com.daltevex.gamecore.graphics;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

/**
 * A width x height rectangle centred on its position and rotated by its angle (degrees). The
 * corners are computed in world coordinates on each render, so the shader needs only the
 * projection (u_projTrans) set by the caller. Each vertex has a position (a_position) and texture
 * coordinates (a_texCoord0), with (0, 0) at the top left as in SpriteBatch.
 */
public class SquareMesh {

    private final Mesh mesh;
    private final float halfWidth;
    private final float halfHeight;

    /**
     * Four corners of four floats each (x, y, u, v), refilled on every render instead of being
     * allocated again.
     */
    private final float[] vertices = new float[16];
    private final Vector2 position = new Vector2();
    private final Vector2 corner = new Vector2();
    private float angle;

    public SquareMesh(float width, float height) {
        this.halfWidth = width / 2;
        this.halfHeight = height / 2;
        // Non-static mesh (first argument false) because its vertices are replaced every render,
        // with room for exactly 4 vertices and 6 indices.
        mesh = new Mesh(false, 4, 6,
                new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
        // Two triangles: bottom left, bottom right, top right and top right, top left, bottom left.
        mesh.setIndices(new short[]{0, 1, 2, 2, 3, 0});
    }

    /**
     * Copies the coordinates; the caller's vector is not kept.
     */
    public void setPosition(Vector2 position) {
        this.position.set(position);
    }

    /**
     * Angle in degrees, counter-clockwise.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * The shader must already be bound, with its uniforms set.
     */
    public void render(ShaderProgram shader, int primitiveType) {
        // v is 1 on the bottom corners and 0 on the top ones, so the texture's y runs downward.
        setCorner(0, -halfWidth, -halfHeight, 0, 1);
        setCorner(1, halfWidth, -halfHeight, 1, 1);
        setCorner(2, halfWidth, halfHeight, 1, 0);
        setCorner(3, -halfWidth, halfHeight, 0, 0);
        mesh.setVertices(vertices);
        mesh.render(shader, primitiveType);
    }

    private void setCorner(int index, float x, float y, float u, float v) {
        // Rotates before translating, so the rectangle turns about its own centre; e.g. width 4
        // and height 2 give corner 1 the offset (2, -1), which at angle 90 becomes (1, 2), plus
        // position (10, 10) gives (11, 12).
        corner.set(x, y).rotateDeg(angle).add(position);
        // A stride of 4 floats matches the two 2-component attributes, so corner 3 starts at index
        // 12.
        int i = index * 4;
        vertices[i] = corner.x;
        vertices[i + 1] = corner.y;
        vertices[i + 2] = u;
        vertices[i + 3] = v;
    }
}
