/*
 * Draws a sun as a half-transparent disc centred on the world origin, plus a closed outline traced
 * through its corona points, with each segment drawn as a thin stretched sprite.
 */
package com.daltevex.frutiverse.client.graphics.renderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.space.object.ClientSun;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;

import java.util.List;

public class SunRenderer extends AbstractRenderer<ClientSun> {

    private Sprite circle = new Sprite(assetsService.getTexture("textures/sun/circle.png"));
    private Sprite outline;

    public SunRenderer(ClientSun sun) {
        super(sun);
        // The diameter is twice the radius; setOriginCenter followed by setOriginBasedPosition(0,
        // 0) puts the disc's centre at (0, 0).
        circle.setSize(2 * sun.getRadius() * getMToPx(), 2 * sun.getRadius() * getMToPx());
        circle.setOriginCenter();
        circle.setOriginBasedPosition(0, 0);
        circle.setAlpha(0.5f);

        outline = new Sprite(assetsService.getTexture("textures/sun/outline.png"));
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        circle.draw(batch);
        List<Vector2> points = object.getCoronaPoints();
        for (int i = 0; i < points.size(); i++) {
            Vector2 p1 = points.get(i);
            // The modulo closes the loop: with 5 points, the last pass joins point 4 back to point
            // 0.
            Vector2 p2 = points.get((i + 1) % points.size());
            Vector2 pos = p1.cpy().scl(getMToPx());
            Vector2 delta = p2.cpy().sub(p1);
            float len = delta.len();
            outline.setSize(len * getMToPx(), 0.15f * getMToPx());
            // The origin sits at the left middle, so the segment pivots on p1, and rotating by the
            // delta angle in degrees lays it from p1 to p2; its thickness is 0.15 metres times
            // getMToPx().
            outline.setOrigin(0, outline.getHeight() / 2);
            outline.setRotation(delta.angle());
            outline.setOriginBasedPosition(pos.x, pos.y);
            outline.draw(batch);
        }
    }
}
