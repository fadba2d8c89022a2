/*
 * Subclass that fixes gdx-ai's ray configuration to Vector2, so callers need no type argument.
 */
package com.daltevex.gamecore.ai;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.math.Vector2;

/**
 * gdx-ai's central ray with two whiskers, fixed to 2D vectors.
 */
public class CentralRayWithWhiskersConfiguration
        extends com.badlogic.gdx.ai.steer.utils.rays.CentralRayWithWhiskersConfiguration<Vector2> {

    /**
     * All four values go to the gdx-ai constructor unchanged.
     */
    public CentralRayWithWhiskersConfiguration(Steerable<Vector2> owner, float rayLength, float whiskerLength,
                                               float whiskerAngle) {
        super(owner, rayLength, whiskerLength, whiskerAngle);
    }
}
