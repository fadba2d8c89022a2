/*
 * Single accessor for a world position, implemented by game objects and fixed-vector wrappers.
 */
package com.daltevex.gamecore.world.object;

import com.badlogic.gdx.math.Vector2;

public interface PositionProvider {
    Vector2 getPosition();
}
