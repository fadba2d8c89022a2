/*
 * Runs the engine exhaust particle effect behind a client ship. render moves the effect to the
 * ship's scaled position. The overridden setPosition then reads the ship again: it points the
 * emitter offset opposite the heading, sets emission from thrust, and turns particle life on only
 * while the engine is on and the ship is alive.
 */
package com.daltevex.frutiverse.client.graphics.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.gamecore.graphics.effect.Effect;

public class EngineEffect extends Effect {

    private final ClientShip ship;
    private final Vector2 pos = new Vector2();
    private Vector2 offset;
    private Vector2 spawn;

    public EngineEffect(ClientShip ship) {
        this.ship = ship;
        // Length is 0.64 times getMToPx(); later only its direction changes, because setAngleRad
        // keeps the length.
        this.offset = new Vector2(-.8f * .8f*getMToPx(), 0);
        this.spawn = new Vector2(.35f*getMToPx(), 0);
        init();
    }

    @Override
    public void init() {
        pe = new ParticleEffect();
        pe.load(Gdx.files.internal("effects/engine.pe"), Gdx.files.internal("effects"));
        forEachEmitter(emitter -> {
            emitter.getSpawnWidth().setHigh(.5f*.35f*getMToPx());
            emitter.getSpawnHeight().setHigh(.5f*.35f*getMToPx());
            emitter.getXScale().setHighMin(.25f*getMToPx());
            emitter.getXScale().setHighMax(.5f*getMToPx());
        });
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        pos.set(ship.getPosition()).scl(getMToPx());
        setPosition(pos);

        super.render(batch, timeStep);
    }

    @Override
    public void setPosition(Vector2 pos) {
        super.setPosition(pos);

        spawn.setAngleRad(ship.getAngleRad() + MathUtils.HALF_PI);
        forEachEmitter(emitter -> {});

        // Adding PI points the offset straight behind the ship; at heading 0 it is (-0.64, 0)
        // times getMToPx().
        offset.setAngleRad(ship.getAngleRad() + MathUtils.PI);
        forEachEmitter(emitter -> {
            emitter.getXOffsetValue().setLow(offset.x);
            emitter.getYOffsetValue().setLow(offset.y);
        });

        // Thrust 0.5 gives 10, while thrust 0.1 gives 2 and is raised to the floor of 5.
        float emission = Math.max(20f*ship.getThrust(), 5f);
        forEachEmitter(emitter -> emitter.getEmission().setHigh(emission));
        forEachEmitter(emitter -> {
            if (ship.isEngine() && !ship.isDead()) {
                // Particles live 400 to 600 ms while the engine runs; when it is off or the ship
                // is dead the upper life is 0.
                emitter.getLife().setHighMin(400);
                emitter.getLife().setHighMax(600);
            } else {
                emitter.getLife().setHigh(0f);
            }
        });
    }

    @Override
    public void setAngle(float angle) {
        super.setAngle(angle);
    }

}
