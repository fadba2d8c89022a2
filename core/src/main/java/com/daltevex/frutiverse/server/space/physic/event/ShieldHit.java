/*
 * Shield hit event; the source type is bound only to DamageProvider, so getSource casts it back to
 * GameObject.
 */
package com.daltevex.frutiverse.server.space.physic.event;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.DamageProvider;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.world.object.GameObject;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Posted when a projectile or rocket hits an active ship shield. The damage is the source's.
 */
@Data
@AllArgsConstructor
public class ShieldHit<S extends DamageProvider> {
    private S source;
    private ServerShip target;
    private Vector2 position;

    /**
     * The source is always a projectile or rocket, so it is a GameObject.
     */
    public GameObject getSource() {
        return (GameObject) source;
    }

    /**
     * Read from the source at call time, like DamageDealt.getDamage.
     */
    public long getDamage() {
        return source.getDamage();
    }
}
