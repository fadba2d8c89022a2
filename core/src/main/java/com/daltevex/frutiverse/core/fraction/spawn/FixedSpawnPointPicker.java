/*
 * Returns one fixed point for every team, ignoring the fraction argument.
 */
package com.daltevex.frutiverse.core.fraction.spawn;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.fraction.Fraction;

public class FixedSpawnPointPicker implements SpawnPointPicker {

    private final Vector2 point;

    public FixedSpawnPointPicker(Vector2 point) {
        this.point = point;
    }

    @Override
    public Vector2 getSpawnPoint(Fraction fraction) {
        // Returns the stored instance itself, so if a caller changes it, later spawns change too.
        return point;
    }
}
