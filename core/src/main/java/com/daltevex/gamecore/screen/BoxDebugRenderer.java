/*
 * Keeps Box2D's debug drawing but lets the caller size the shape renderer's vertex buffer; the
 * no-argument constructor keeps the superclass's default renderer.
 */
package com.daltevex.gamecore.screen;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

/**
 * Box2D debug renderer whose shape renderer can hold more vertices per batch, for worlds with
 * many bodies.
 */
public class BoxDebugRenderer extends Box2DDebugRenderer {

    public BoxDebugRenderer() {
        super();
    }

    /**
     * @param maxVertices vertices the shape renderer holds before it has to flush.
     */
    public BoxDebugRenderer(int maxVertices) {
        super();
        // The superclass constructor has already built its own renderer, so it is disposed before
        // being replaced and its resources are released.
        renderer.dispose();
        renderer = new ShapeRenderer(maxVertices);
    }
}
