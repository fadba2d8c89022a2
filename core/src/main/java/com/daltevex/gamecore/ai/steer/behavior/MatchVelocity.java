/*
 * Adapts gdx-ai's MatchVelocity to velocity providers by wrapping the owner, with its limiter, and
 * the target in MatchVelocitySteerable objects before calling the library constructor.
 */
package com.daltevex.gamecore.ai.steer.behavior;

import com.badlogic.gdx.ai.steer.Limiter;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.gamecore.ai.MatchVelocitySteerable;
import com.daltevex.gamecore.ai.VelocityProvider;

public class MatchVelocity extends com.badlogic.gdx.ai.steer.behaviors.MatchVelocity<Vector2> {
    public MatchVelocity(VelocityProvider owner, Limiter limiter, VelocityProvider target) {
        super(new MatchVelocitySteerable(owner, limiter), new MatchVelocitySteerable(target));
    }
}
