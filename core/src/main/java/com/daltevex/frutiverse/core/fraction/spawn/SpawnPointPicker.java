/*
 * Chooses where a ship of the given team should appear.
 */
package com.daltevex.frutiverse.core.fraction.spawn;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.fraction.Fraction;

public interface SpawnPointPicker {
    Vector2 getSpawnPoint(Fraction fraction);
}
