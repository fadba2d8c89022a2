/*
 * Represents a ship as two parts, a LocationSnapshot for motion and a ShipStats for the rest, both
 * built from the same ServerShip by forShip. The class has no @Data, so the getters here are
 * written by hand and forward to one part or the other to give callers one flat view.
 */
package com.daltevex.frutiverse.net.protocol.snapshot;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.inventory.Inventory;
import com.daltevex.frutiverse.core.space.ship.Boost;
import com.daltevex.frutiverse.core.upgrade.ShipUpgrades;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.WeaponSnapshot;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

import java.util.List;

@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ShipSnapshot {
    private LocationSnapshot location;
    private ShipStats stats;

    public static ShipSnapshot forShip(ServerShip ship) {
        return ShipSnapshot.builder()
                .location(LocationSnapshot.forObject(ship))
                .stats(ShipStats.forShip(ship))
                .build();
    }

    /**
     * The id is read from stats, not from the location part's own id. forShip fills both from one
     * ship, but an instance built any other way can hold two different ids.
     */
    public long getId() {
        return stats.getId();
    }

    /**
     * Returns the ObjectLocation inside the location part rather than the LocationSnapshot. Like
     * every getter here, it throws NullPointerException when its part was left null, as the no-arg
     * constructor leaves it.
     */
    public ObjectLocation getLocation() {
        return location.getLocation();
    }

    public List<WeaponSnapshot> getWeapons() {
        return stats.getWeapons();
    }

    public float getThrust() {
        return stats.getThrust();
    }

    public Vector2 getTarget() {
        return stats.getTarget();
    }

    public String getName() {
        return stats.getName();
    }

    public long getHp() {
        return stats.getHp();
    }

    public Fraction getFraction() {
        return stats.getFraction();
    }

    public Inventory getInventory() {
        return stats.getInventory();
    }

    public ShipUpgrades getUpgrades() {
        return stats.getUpgrades();
    }

    public Boost getBoost() {
        return stats.getBoost();
    }

    public Long getActiveWeapon() {
        return stats.getActiveWeapon();
    }

    public boolean isEngine() {
        return stats.isEngine();
    }
}
