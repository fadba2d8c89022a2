/*
 * Runs the boost particle effect at a ship's position and lets it emit only while the ship's boost
 * is on and the ship is alive. The ship is read on each render, and instead of stopping the effect
 * the code switches particle life between 1000 ms and 0.
 */
package com.daltevex.frutiverse.client.graphics.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.gamecore.graphics.effect.Effect;

public class BoostEffect extends Effect {

    private final Ship ship;
    private final Vector2 pos = new Vector2();

    public BoostEffect(Ship ship) {
        this.ship = ship;
        init();
    }

    @Override
    public void init() {
        pe = new ParticleEffect();
        pe.load(Gdx.files.internal("effects/boost.pe"), Gdx.files.internal("effects"));
        forEachEmitter(emitter -> {
            // Spawn area and particle x scale are multiplied by getMToPx() so they match the
            // pixel-scaled position set in render.
            emitter.getSpawnWidth().setHigh(.1f*getMToPx());
            emitter.getSpawnHeight().setHigh(.1f*getMToPx());
            emitter.getXScale().setHighMin(.18f*getMToPx());
            emitter.getXScale().setHighMax(.22f*getMToPx());
        });
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        // Copying into pos first leaves the ship's own vector unscaled and avoids a new vector
        // every frame.
        pos.set(ship.getPosition()).scl(getMToPx());
        setPosition(pos);

        forEachEmitter(emitter -> {
            if (ship.isBoostEnabled() && !ship.isDead()) {
                emitter.getLife().setHigh(1000);
            } else {
                emitter.getLife().setHigh(0f);
            }
        });

        super.render(batch, timeStep);
    }
}
