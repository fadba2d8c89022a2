/*
 * Gives steerables such as MatchVelocitySteerable their linear velocity.
 */
package com.daltevex.gamecore.ai;

import com.badlogic.gdx.math.Vector2;

public interface VelocityProvider {

  Vector2 getLinearVelocity();

}
