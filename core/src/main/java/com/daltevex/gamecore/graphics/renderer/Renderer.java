package com.daltevex.gamecore.graphics.renderer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

/**
 * The natural order is by z plane index, so sorting renderers gives the drawing order.
 */
public interface Renderer<T> extends Comparable<Renderer>, Disposable {

    /**
     * Get object that renderer is rendering.
     *
     * @return An object that renderer is rendering.
     */
    T getObject();

    /**
     * Get index of z plane, for which renderer renders.
     *
     * @return Index of z plane, for which renderer renders.
     */
    int getZIdx();

    /**
     * timeStep is the frame time that implementations receive along with the batch.
     */
    void render(SpriteBatch batch, float timeStep);
}
