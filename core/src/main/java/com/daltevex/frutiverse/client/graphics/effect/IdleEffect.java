/*
 * Runs the idle particle effect at a ship's position and emits only while the engine is off and
 * the ship is alive, the opposite case to the engine effect. Each render moves the effect to the
 * scaled ship position, then sets every emitter's life high to 1000 or 0.
 */
package com.daltevex.frutiverse.client.graphics.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.gamecore.graphics.effect.Effect;

public class IdleEffect extends Effect {

    private final Ship ship;
    private final Vector2 pos = new Vector2();

    public IdleEffect(Ship ship) {
        this.ship = ship;
        init();
    }

    @Override
    public void init() {
        pe = new ParticleEffect();
        pe.load(Gdx.files.internal("effects/idle.pe"), Gdx.files.internal("effects"));
        forEachEmitter(emitter -> {
            emitter.getSpawnWidth().setHigh(.1f*getMToPx());
            emitter.getSpawnHeight().setHigh(.1f*getMToPx());
            emitter.getXScale().setHighMin(.18f*getMToPx());
            emitter.getXScale().setHighMax(.22f*getMToPx());
        });
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        // Copying the ship position before scaling leaves the ship's own vector as it is.
        pos.set(ship.getPosition()).scl(getMToPx());
        setPosition(pos);

        forEachEmitter(emitter -> {
            // A life high of 0 gives new particles a zero upper lifetime, which quiets the effect
            // without disposing it.
            if (!ship.isEngine() && !ship.isDead()) {
                emitter.getLife().setHigh(1000);
            } else {
                emitter.getLife().setHigh(0f);
            }
        });

        super.render(batch, timeStep);
    }
}
