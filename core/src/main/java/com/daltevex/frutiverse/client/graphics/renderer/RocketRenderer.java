/*
 * Draws a rocket as a single sprite at twice its width and height in pixels, centered on its
 * position and rotated by its angle. It has no engine effect or hp cropping, and uses the same z
 * index of 30 as projectiles.
 */
package com.daltevex.frutiverse.client.graphics.renderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;

public class RocketRenderer extends AbstractRenderer<Rocket> {
    private Sprite rocket;

    private final Vector2 pos = new Vector2();

    public RocketRenderer(Rocket object) {
        super(object);
        rocket = new Sprite(assetsService.getTexture("textures/weapons/rocket.png"));
        rocket.setSize(2 * object.getWidth() * getMToPx(), 2 * object.getHeight() * getMToPx());
        rocket.setOriginCenter();
        setZIdx(30);
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        // Scaled from meters into the reused vector, then used as the sprite's center.
        pos.set(object.getPosition()).scl(getMToPx());
        rocket.setOriginBasedPosition(pos.x, pos.y);
        rocket.setRotation(object.getAngle());
        rocket.draw(batch);
    }
}
