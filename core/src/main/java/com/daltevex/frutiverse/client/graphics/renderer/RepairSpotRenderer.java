/*
 * Draws a repair spot as a translucent sprite, 1.6 m square, tinted with the faction color of its
 * building and centered and rotated with the spot each frame.
 */
package com.daltevex.frutiverse.client.graphics.renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;

public class RepairSpotRenderer extends AbstractRenderer<RepairSpot> {
    private Sprite spot;
    private final Vector2 pos = new Vector2();

    public RepairSpotRenderer(RepairSpot object) {
        super(object);
        // Copied so that lowering alpha to 0.3 tints only this sprite and leaves the faction's own
        // color unchanged.
        Color color = object.getBuilding().getFraction().getColor().cpy();
        color.a = 0.3f;
        spot = new Sprite(assetsService.getTexture("textures/building/repair_spot.png"));
        spot.setSize(1.6f * getMToPx(), 1.6f * getMToPx());
        spot.setOriginCenter();
        spot.setColor(color);
    }


    @Override
    public void render(SpriteBatch batch, float timeStep) {
        // Meters to pixels; the origin is centered, so the spot is centered on this point.
        pos.set(object.getPosition()).scl(getMToPx());
        spot.setOriginBasedPosition(pos.x, pos.y);
        spot.setRotation(object.getAngle());
        spot.draw(batch);
    }
}
