/*
 * Contract the screen drives every frame: step advances the simulation, render draws with a sprite
 * batch, and debugRender overlays the physics shapes.
 */
package com.daltevex.gamecore.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.daltevex.gamecore.screen.BoxDebugRenderer;

/**
 * A game world that is stepped and drawn by the screen each frame.
 */
public interface Level {

    /**
     * Advances the level by timeStep seconds.
     */
    void step(float timeStep);

    void render(SpriteBatch batch, float timeStep);

    /**
     * Draws the physics bodies with the given projection.
     */
    void debugRender(BoxDebugRenderer debugRenderer, Matrix4 combined);
}
