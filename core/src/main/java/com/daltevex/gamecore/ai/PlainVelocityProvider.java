/*
 * Holds a single velocity vector for steerables to read; getLinearVelocity returns that same
 * instance.
 */
package com.daltevex.gamecore.ai;

import com.badlogic.gdx.math.Vector2;
import lombok.ToString;

@ToString
public class PlainVelocityProvider implements VelocityProvider {
    private final Vector2 velocity;

    public PlainVelocityProvider() {
        this(new Vector2());
    }

    public PlainVelocityProvider(Vector2 velocity) {
        this.velocity = velocity;
    }

    @Override
    public Vector2 getLinearVelocity() {
        return velocity;
    }

    /**
     * Copies the components in, so the caller's vector is not kept.
     */
    public void setLinearVelocity(Vector2 linearVelocity) {
        velocity.set(linearVelocity);
    }
}
