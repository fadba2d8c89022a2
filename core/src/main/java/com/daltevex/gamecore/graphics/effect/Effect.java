/*
 * Base for particle-based visual effects that wrap a libGDX ParticleEffect held in pe. Subclasses
 * must assign pe in init before render, update, positioning or disposal, all of which use it
 * directly. The constructor reads the constants service from the current thread's context.
 * Equality and hashing use only the sequential id.
 */
package com.daltevex.gamecore.graphics.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.context.ContextManager;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import java.util.function.Consumer;

@EqualsAndHashCode(of = "id")
public abstract class Effect implements Disposable {

    private static long idGenerator = 0;

    @Getter
    private final long id = idGenerator++;

    protected final GameConstantsService constantsService;

    @Getter
    @Setter
    private int zIdx = 1;

    @Getter
    private Vector2 position;
    @Getter
    private float angle;
    private float scale = 1;

    protected ParticleEffect pe;

    /**
     * Throws if no context is registered for the constructing thread.
     */
    public Effect() {
        constantsService = ContextManager.getConstantsService();
    }

    public abstract void init();

    /**
     * Advances the particles by timeStep and then draws them, so a caller that also calls update
     * advances them twice per frame.
     */
    public void render(SpriteBatch batch, float timeStep) {
        pe.update(timeStep);
        pe.draw(batch);
    }

    /**
     * Returns true once the particle effect reports completion, for example after a non-continuous
     * emitter finishes.
     */
    public boolean update(float delta) {
        pe.update(delta);
        return pe.isComplete();
    }

    public boolean isComplete() {
        return pe.isComplete();
    }

    protected void forEachEmitter(Consumer<ParticleEmitter> consumer) {
        pe.getEmitters().forEach(consumer);
    }

    public void setPosition(Vector2 pos) {
        position = pos;
        for (ParticleEmitter emitter : pe.getEmitters()) {
            emitter.setPosition(pos.x, pos.y);
        }
    }

    /**
     * The offset is added to each emitter's current angle ranges, so calls accumulate:
     * setAngle(10) twice shifts a 0..90 range to 20..110 while angle holds 10.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        for (ParticleEmitter emitter : pe.getEmitters()) {
            emitter.getAngle().setHighMax(emitter.getAngle().getHighMax() + angle);
            emitter.getAngle().setHighMin(emitter.getAngle().getHighMin() + angle);
            emitter.getAngle().setLowMax(emitter.getAngle().getLowMax() + angle);
            emitter.getAngle().setLowMin(emitter.getAngle().getLowMin() + angle);
        }
    }

    /**
     * Scales particle size by the factor while keeping the motion scale factor at 1.
     */
    public void scaleSize(float scale) {
        pe.scaleEffect(scale, 1);
    }

    @Override
    public void dispose() {
        pe.dispose();
    }

    public void reset() {
        pe.reset();
    }

    public void start() {
        pe.start();
    }

    public float getMToPx() {
        return constantsService.getMToPx();
    }

    public float getScale() {
        return constantsService.getScale();
    }

}
