/*
 * Draws a rocket in layers each frame: the engine effect first, then a body cropped to the share
 * of hp left, then a faction-colored outline and the cap on top. The outline and body start at
 * twice the rocket's width and height in pixels with a centered origin. The body's texture size is
 * captured at construction so the crop can be worked out in texture pixels.
 */
package com.daltevex.frutiverse.client.graphics.renderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.graphics.effect.RocketEngineEffect;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;

public class InterplanetaryRocketRenderer extends AbstractRenderer<Rocket> {
    private final Sprite outline;
    private final Sprite cap;
    private final Sprite body;
    private final int bodyWidth;
    private final int bodyHeight;
    private final RocketEngineEffect engine;

    private final Vector2 pos = new Vector2();

    public InterplanetaryRocketRenderer(Rocket object) {
        super(object);
        final float width = 2 * object.getWidth() * getMToPx();
        final float height = 2 * object.getHeight() * getMToPx();

        outline = new Sprite(assetsService.getTexture("textures/weapons/interplanetary/outline.png"));
        outline.setSize(width, height);
        outline.setOriginCenter();
        outline.setColor(object.getFraction().getColor());

        body = new Sprite(assetsService.getTexture("textures/weapons/interplanetary/body.png"));
        // Read before setSize, while the sprite still reports the texture's dimensions; these full
        // texture sizes are the basis for the hp crop in render.
        bodyWidth = (int) body.getWidth();
        bodyHeight = (int) body.getHeight();
        body.setSize(width, height);
        body.setOriginCenter();

        cap = new Sprite(assetsService.getTexture("textures/weapons/interplanetary/cap.png"));
        cap.setSize(width / 8, height / 2);
        // The cap is width/8 by height/2, and this origin puts its pivot at the rocket center:
        // placed at the rocket position, it covers the left end of the rocket, vertically
        // centered, and turns with the body.
        cap.setOrigin(width / 2, height / 2 - cap.getHeight() / 2);

        engine = new RocketEngineEffect(object);
        setZIdx(30);
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        pos.set(object.getPosition()).scl(getMToPx());
        // Drawn before the sprites so the body, outline and cap layer over the engine effect.
        engine.render(batch, timeStep);

        // Float cast avoids integer division. Example: hp 30 of 60 gives 0.5, so the region keeps
        // the left half of the texture and the sprite is drawn half as wide. The origin stays at
        // the full-size center set in the constructor, so the body's left edge stays anchored and
        // it shrinks toward the left end.
        final float ratio = (float) object.getHp() / object.getStartingHp();
        body.setRegion(0, 0, (int) (ratio * bodyWidth), bodyHeight);
        body.setOriginBasedPosition(pos.x, pos.y);
        body.setRotation(object.getAngle());
        body.setSize(2 * ratio * object.getWidth() * getMToPx(), 2 * object.getHeight() * getMToPx());
        body.draw(batch);

        outline.setOriginBasedPosition(pos.x, pos.y);
        outline.setRotation(object.getAngle());
        outline.draw(batch);

        cap.setOriginBasedPosition(pos.x, pos.y);
        cap.setRotation(object.getAngle());
        cap.draw(batch);
    }
}
