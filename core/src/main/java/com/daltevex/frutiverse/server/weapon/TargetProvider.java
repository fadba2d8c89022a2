/*
 * Exposes one target position as a Vector2 for callers aiming at it.
 */
package com.daltevex.frutiverse.server.weapon;

import com.badlogic.gdx.math.Vector2;

public interface TargetProvider {

  Vector2 getTarget();

}
