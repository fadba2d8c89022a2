/*
 * Hit event whose damage is stored in the event itself rather than read from the source.
 */
package com.daltevex.frutiverse.server.space.physic.event;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.gamecore.world.object.GameObject;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Damage dealt without a projectile, e.g. by a laser. The source stays in the system.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DirectDamage {
    private GameObject source;
    private GameObject target;
    private long damage;
    private Vector2 position;
}
