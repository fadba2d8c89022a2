/*
 * Draws the player ship's engine state: an on or off background, a thrust bar and a centred speed
 * number below it. The thrust range −0.2 to 1 is laid across the bar width with a zero mark, so
 * forward thrust grows right from the mark and reverse thrust grows left. setPosition must be
 * called before render, because the backgrounds, thrust bar and label are placed from the stored x
 * and y.
 */
package com.daltevex.frutiverse.client.ui.component;

import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.NormalFontLabel;
import com.daltevex.gamecore.service.AssetsService;

public class EngineIndicator {

    private static final String BCG_OFF_TEXTURE = "textures/ui/engine/background_off.png";
    private static final String BCG_ON_TEXTURE = "textures/ui/engine/background_on.png";
    private static final String THRUST_TEXTURE = "textures/ui/engine/thrust.png";

    private final SpaceService spaceService;
    private final AssetsService assetsService;

    private final ClientShip ship;

    private final NormalFontLabel velocity;

    private final float width;
    private final float height;

    private float x, y;
    /**
     * Pixel offsets from x: zero is the mark where thrust is 0, right is the width for full
     * forward thrust, and left is the width for full reverse thrust.
     */
    private float zero, left, right;

    private float min = -0.2f;
    private float max = 1f;
    /**
     * Thrust range −0.2 to 1 spans 1.2 units across the bar.
     */
    private float length = max - min;

    private Sprite off;
    private Sprite on;
    private Sprite thrust;

    private EngineIndicator(float width, float height) {
        this.spaceService = ContextManager.getService(SpaceService.class);
        this.assetsService = ContextManager.getAssetsService();
        this.ship = spaceService.getPlayerShip();

        this.width = width;
        this.height = height;

        this.off = createBcgSprite(BCG_OFF_TEXTURE);
        this.on = createBcgSprite(BCG_ON_TEXTURE);
        this.thrust = new Sprite(assetsService.getTexture(THRUST_TEXTURE));

        // With width 180: zero = 0.2 / 1.2 × 180 = 30, right = 1 / 1.2 × 180 = 150, and left = 30.
        zero = Math.abs(min) / length * width;
        right = max / length * width;
        left = zero;

        velocity = new NormalFontLabel();
        velocity.setAlignment(Align.center);
        velocity.setSize(width, height + UiConfig.boostBarHeight);
    }

    private Sprite createBcgSprite(String tex) {
        Sprite sprite = new Sprite(assetsService.getTexture(tex));
        sprite.setSize(width, height);
        // A lower-left origin makes setOriginBasedPosition place the sprite's bottom-left corner.
        sprite.setOrigin(0, 0);
        return sprite;
    }

    public void render(SpriteBatch batch) {
        if (ship.isEngine()) {
            on.draw(batch);
        } else {
            off.draw(batch);
        }

        float t = ship.getThrust();
        if (t >= 0) {
            // Thrust 0.5 gives 0.5 × 150 = 75 px, running from x + 30 to x + 105.
            thrust.setSize(t * right, height);
            thrust.setOrigin(0, 0);
            thrust.setOriginBasedPosition(x + zero, y);
            thrust.draw(batch);
        } else {
            // Thrust −0.1 gives 0.1 / 0.2 × 30 = 15 px; with the origin at the right edge the bar
            // runs left from x + 30 to x + 15, and getWidth is read after setSize so that edge is
            // current.
            thrust.setSize(Math.abs(t) / Math.abs(min) * left, height);
            thrust.setOrigin(thrust.getWidth(), 0);
            thrust.setOriginBasedPosition(x + zero, y);
            thrust.draw(batch);
        }

        velocity.setText(getVelocity());
        // The label is 12 + 12 = 24 px high and starts 12 px below y, so the centred number sits
        // over the bar and the strip under it.
        velocity.setPosition(getX(), getY() - UiConfig.boostBarHeight);
        velocity.draw(batch, 1f);
    }

    private String getVelocity() {
        Vector2 vel = ship.getLinearVelocity();
        // The angle between the velocity and the ship's nose is wrapped to [−π, π], then made
        // absolute, giving 0 to π.
        float angDel = Math.abs(ArithmeticUtils.wrapAngleAroundZero(vel.angleRad() - ship.getAngleRad()));
        // 1 when moving along the nose, about 1 − 0.6366 × 1.5708 ≈ 0 when sliding sideways, and
        // about −1 when moving straight backwards, so reverse motion shows a negative speed.
        float scl = -0.636618f * angDel + 1f;
        // Speed is scaled by 100 and truncated toward zero, so length 2.5 straight ahead reads
        // 250.
        int velocity = (int) (scl * vel.len() * 100f);
        return Integer.toString(velocity);
    }

    public static EngineIndicator create() {
        return new EngineIndicator(UiConfig.engineBarWidth, UiConfig.engineBarHeight);
    }

    /**
     * Only the backgrounds are placed here; the thrust bar and label are placed from x and y on
     * every render.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        off.setOriginBasedPosition(x, y);
        on.setOriginBasedPosition(x, y);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
