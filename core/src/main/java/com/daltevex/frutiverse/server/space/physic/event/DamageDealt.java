/*
 * Hit event on a damageable target, generic over a source that is both a GameObject and a
 * DamageProvider.
 */
package com.daltevex.frutiverse.server.space.physic.event;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.DamageProvider;
import com.daltevex.gamecore.world.object.GameObject;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Posted when a projectile or rocket hits a damageable object. The damage is the source's.
 */
@Data
@AllArgsConstructor
public class DamageDealt<S extends GameObject & DamageProvider, T extends GameObject> {
    private S source;
    private T target;
    private Vector2 position;

    /**
     * Read from the source at call time, so it follows any change to the source's damage.
     */
    public long getDamage() {
        return source.getDamage();
    }
}
