/*
 * Turns a server ship into a flat Lombok data object for the network snapshot protocol. forShip
 * copies each scalar and reference field from the ServerShip getters into the builder. It converts
 * every weapon into a WeaponSnapshot through WeaponSnapshotFactory. The active weapon is reduced
 * to just its id.
 */
package com.daltevex.frutiverse.net.protocol.snapshot;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.inventory.Inventory;
import com.daltevex.frutiverse.core.space.ship.Boost;
import com.daltevex.frutiverse.core.upgrade.ShipUpgrades;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.WeaponSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.WeaponSnapshotFactory;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ShipStats {

    private long id;
    private Fraction fraction;
    private String name;
    private long hp;
    private float thrust;
    private boolean engine;
    private Boost boost;
    private boolean shieldActive;
    private Vector2 target;
    private Inventory inventory;
    private ShipUpgrades upgrades;
    private List<WeaponSnapshot> weapons;
    /**
     * Boxed Long so that null can stand for a ship with no active weapon, while any present weapon
     * is identified by its id.
     */
    private Long activeWeapon;

    public static ShipStats forShip(ServerShip ship) {
        // A new list is built on each call, so it is empty for a ship with no weapons; its order
        // follows the order in which forEachWeapon visits them.
        List<WeaponSnapshot> weapons = new ArrayList<>();
        ship.forEachWeapon(weapon -> weapons.add(WeaponSnapshotFactory.forWeapon(weapon)));
        // For activeWeapon, the null check picks null when getActiveWeapon returns null; otherwise
        // it boxes that weapon's id.
        return ShipStats.builder()
                .id(ship.getId())
                .fraction(ship.getFraction())
                .name(ship.getName())
                .hp(ship.getHp())
                .thrust(ship.getThrust())
                .engine(ship.isEngine())
                .boost(ship.getBoost())
                .shieldActive(ship.isShieldActive())
                .target(ship.getTarget())
                .inventory(ship.getInventory())
                .upgrades(ship.getUpgrades())
                .weapons(weapons)
                .activeWeapon(ship.getActiveWeapon() != null ? Long.valueOf(ship.getActiveWeapon().getId()) : null)
                .build();
    }

}
