/*
 * Draws an asteroid as a closed polygon outline by stretching one thin outline sprite along each
 * edge between consecutive vertices. The vertices are local to the asteroid, so each is offset by
 * the asteroid's position, rotated about that position by its angle, then scaled from meters to
 * pixels before the edge is drawn.
 */
package com.daltevex.frutiverse.client.graphics.renderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;

public class AsteroidRenderer extends AbstractRenderer<Asteroid> {
    private Sprite outline;

    public AsteroidRenderer(Asteroid asteroid) {
        super(asteroid);
        this.outline = new Sprite(assetsService.getTexture("textures/asteroid/outline.png"));
        setZIdx(10);
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        Vector2[] v = object.getVertices();
        for (int i = 0; i < v.length; i++) {
            Vector2 vert1 = v[i].cpy();
            // The modulo closes the polygon: with 5 vertices, i = 4 pairs with vertex 0. The
            // copies keep the asteroid's own vertex array unchanged by the in-place math below.
            Vector2 vert2 = v[(i + 1) % v.length].cpy();
            vert1.add(object.getPosition()).rotateAroundRad(object.getPosition(), object.getAngleRad()).scl(getMToPx());
            vert2.add(object.getPosition()).rotateAroundRad(object.getPosition(), object.getAngleRad()).scl(getMToPx());
            Vector2 v1 = vert2.cpy().sub(vert1);
            float outlineThickness = 4;
            outline.setSize(v1.len(), outlineThickness);
            // With the origin at the strip's left end and mid-height, the rotation pivots on vert1
            // and the 4 px strip is centered on the edge line.
            outline.setOrigin(0, outlineThickness / 2);
            outline.setRotation(v1.angle());
            outline.setOriginBasedPosition(vert1.x, vert1.y);
            outline.draw(batch);
        }
    }
}
