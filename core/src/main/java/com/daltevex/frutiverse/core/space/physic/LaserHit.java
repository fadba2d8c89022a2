/*
 * Laser raycast result holding the hit GameObject and the hit point, with Lombok accessors and
 * equality.
 */
package com.daltevex.frutiverse.core.space.physic;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.gamecore.world.object.GameObject;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The nearest object a laser ray hits, and the hit point.
 */
@Data
@AllArgsConstructor
public class LaserHit {
    private GameObject object;
    private Vector2 position;
}
