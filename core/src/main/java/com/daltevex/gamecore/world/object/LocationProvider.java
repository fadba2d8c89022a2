/*
 * Read access to a position, linear velocity and angle in radians.
 */
package com.daltevex.gamecore.world.object;

import com.badlogic.gdx.math.Vector2;

public interface LocationProvider {
    Vector2 getPosition();

    Vector2 getLinearVelocity();

    float getAngleRad();
}
