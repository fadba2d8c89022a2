package com.daltevex.gamecore.graphics.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/**
 * Effect whose real content is loaded on demand. init installs a placeholder ParticleEffect that
 * only calls lazyInit when drawn. Until pe is replaced, start, reset and update do nothing, and
 * isComplete stays false, so the effect is never treated as finished.
 */
public abstract class LazyLoadedEffect extends Effect {

    @Override
    public void init() {
        pe = new EmptyEffect();
    }

    public abstract void lazyInit();

    private class EmptyEffect extends ParticleEffect{

        private boolean initialized = false;

        @Override
        public void draw(Batch spriteBatch) {
            draw(spriteBatch, 0);
        }

        @Override
        public void draw(Batch spriteBatch, float delta) {
            // Both draw overloads reach this check; lazyInit runs on each draw while initialized
            // is false.
            if(!initialized) {
                lazyInit();
            }
        }

        @Override
        public void start() {
            // do nothing
        }

        @Override
        public void reset() {
            // do nothing
        }

        @Override
        public void update(float delta) {
            // do nothing
        }

        @Override
        public void allowCompletion() {
            // do nothing
        }

        @Override
        public boolean isComplete() {
            return false;
        }

        @Override
        public void dispose() {
            // do nothing
        }
    }
}
