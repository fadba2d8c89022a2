/*
 * Runs the exhaust particle effect behind a rocket and sizes it from the rocket's width and
 * height. render moves the effect to the rocket's scaled position, and the overridden setPosition
 * points the emitter offset opposite the rocket's heading. Unlike the ship effects, it never
 * changes particle life, so it emits whenever it is rendered.
 */
package com.daltevex.frutiverse.client.graphics.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.gamecore.graphics.effect.Effect;

public class RocketEngineEffect extends Effect {

    private final Rocket rocket;
    private final Vector2 pos = new Vector2();
    private Vector2 offset;
    private Vector2 spawn;

    public RocketEngineEffect(Rocket rocket) {
        this.rocket = rocket;
        // Offset length is 0.8 of the rocket width, scaled: a width of 0.5 gives 0.4 times
        // getMToPx(). Width and height are read only here, at construction.
        this.offset = new Vector2(-rocket.getWidth() * .8f*getMToPx(), 0);
        this.spawn = new Vector2(rocket.getHeight() * getMToPx(), 0);

        init();
    }

    @Override
    public void init() {
        pe = new ParticleEffect();
        pe.load(Gdx.files.internal("effects/rocket_engine.pe"), Gdx.files.internal("effects"));
        forEachEmitter(emitter -> {
            // Spawn area is half the rocket height on each side.
            emitter.getSpawnWidth().setHigh(.5f*rocket.getHeight()*getMToPx());
            emitter.getSpawnHeight().setHigh(.5f*rocket.getHeight()*getMToPx());
            emitter.getXScale().setHighMin(.15f*getMToPx());
            emitter.getXScale().setHighMax(.3f*getMToPx());
        });
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        pos.set(rocket.getPosition()).scl(getMToPx());
        setPosition(pos);

        super.render(batch, timeStep);
    }

    @Override
    public void setPosition(Vector2 pos) {
        super.setPosition(pos);

        spawn.setAngleRad(rocket.getAngleRad() + MathUtils.HALF_PI);

        // Rotating to heading plus PI keeps the length and puts the offset behind the rocket; the
        // result goes into each emitter's low x and y offsets.
        offset.setAngleRad(rocket.getAngleRad() + MathUtils.PI);
        forEachEmitter(emitter -> {
            emitter.getXOffsetValue().setLow(offset.x);
            emitter.getYOffsetValue().setLow(offset.y);
        });
    }

    @Override
    public void setAngle(float angle) {
        super.setAngle(angle);
    }

}
