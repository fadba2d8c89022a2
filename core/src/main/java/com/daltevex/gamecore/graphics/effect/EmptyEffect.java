/*
 * Effect that does nothing and never completes. init leaves pe null, and every overridden method
 * returns without touching it. Construction still requires a context on the current thread.
 */
package com.daltevex.gamecore.graphics.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class EmptyEffect extends Effect {

    @Override
    public void init() {
        // do nothing
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        // do nothing
    }

    @Override
    public boolean isComplete() {
        // Always false, so anything waiting for completion keeps this effect.
        return false;
    }

    @Override
    public boolean update(float delta) {
        return false;
    }

    @Override
    public void setPosition(Vector2 pos) {
        // do nothing
    }

    @Override
    public void setAngle(float angle) {
        // do nothing
    }

    @Override
    public void scaleSize(float scale) {
        // do nothing
    }

    @Override
    public void dispose() {
        // do nothing
    }

    @Override
    public void reset() {
        // do nothing
    }

    @Override
    public void start() {
        // do nothing
    }
}
