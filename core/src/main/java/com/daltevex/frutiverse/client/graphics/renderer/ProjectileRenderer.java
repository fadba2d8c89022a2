/*
 * Draws a projectile as one sprite centered on its position and rotated by its angle, using the
 * bazookoid texture for BAZOOKOID and a generic texture for every other type. The size is fixed at
 * construction to twice the projectile's width and height in pixels.
 */
package com.daltevex.frutiverse.client.graphics.renderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.ProjectileType;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;

public class ProjectileRenderer extends AbstractRenderer<Projectile> {
    private Sprite projectile;
    private final Vector2 pos = new Vector2();

    public ProjectileRenderer(Projectile object) {
        super(object);
        // The texture is chosen once here, so render keeps it even if the type later differs.
        if (object.getType() == ProjectileType.BAZOOKOID) {
            this.projectile = new Sprite(assetsService.getTexture("textures/weapons/bazookoid.png"));
        } else {
            this.projectile = new Sprite(assetsService.getTexture("textures/weapons/projectile.png"));
        }
        this.projectile.setSize(2 * object.getWidth() * getMToPx(), 2 * object.getHeight() * getMToPx());
        this.projectile.setOriginCenter();
        setZIdx(30);
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        // One reused vector avoids an allocation per frame; position is in meters and scaled to
        // pixels.
        pos.set(object.getPosition()).scl(getMToPx());
        projectile.setOriginBasedPosition(pos.x, pos.y);
        projectile.setRotation(object.getAngle());
        projectile.draw(batch);
    }
}
