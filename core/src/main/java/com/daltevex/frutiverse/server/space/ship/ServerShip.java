/*
 * Server-side ship that keeps an ordered list of weapons and one active weapon chosen by index,
 * and sends fire commands, respawn completion and mining rewards to those weapons. addWeapon
 * selects the first weapon added and remembers any ShipShield. toggleWeapon and setActiveWeapon
 * both stop the current weapon firing before they switch.
 */
package com.daltevex.frutiverse.server.space.ship;

import com.badlogic.gdx.math.MathUtils;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.physic.event.MiningResult;
import com.daltevex.frutiverse.server.weapon.Weapon;
import com.daltevex.frutiverse.server.weapon.WeaponOwner;
import com.daltevex.frutiverse.server.weapon.ammo.AmmoWeapon;
import com.daltevex.frutiverse.server.weapon.energy.ShipShield;
import com.daltevex.gamecore.world.object.GameObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ServerShip extends Ship<ServerFruit>
        implements WeaponOwner {

    /**
     * Insertion order sets the indexes that toggleWeapon and setActiveWeapon use.
     */
    private final List<Weapon> weapons = new ArrayList<>();

    /**
     * Stays null until the first weapon is added, and setFire does nothing while it is null.
     */
    private Weapon activeWeapon;

    private int activeWeaponIdx;

    private ShipShield shield;

    public ServerShip(Fraction fraction, boolean createBumper) {
        super(fraction, createBumper);
    }

    @Override
    public Class<? extends GameObject> getObjectType() {
        // Reports the shared Ship type rather than ServerShip.
        return Ship.class;
    }

    public void forEachWeapon(Consumer<Weapon> consumer) {
        weapons.forEach(consumer);
    }

    public void setFire(boolean fire) {
        if (activeWeapon != null) {
            activeWeapon.setFire(fire);
        }
    }

    @Override
    public void finishRespawn() {
        super.finishRespawn();
        forEachWeapon(Weapon::respawnFinished);
    }

    public void toggleWeapon(int direction) {
        // Stops the old weapon first so it does not keep firing after it is no longer active.
        setFire(false);
        if (weapons.isEmpty()) {
            return;
        }
        // Java's remainder keeps the sign of the dividend: with index 0, direction -1 and 3
        // weapons this gives -1, which the next step wraps to 2.
        activeWeaponIdx = (activeWeaponIdx + direction) % weapons.size();
        if (activeWeaponIdx < 0) {
            activeWeaponIdx += weapons.size();
        }
        activeWeapon = weapons.get(activeWeaponIdx);
    }

    public void setActiveWeapon(int weaponIdx) {
        setFire(false);
        if (weapons.isEmpty()) {
            return;
        }
        // Indexes out of range are clamped: 7 with 3 weapons selects index 2, and any negative
        // index selects 0.
        activeWeaponIdx = MathUtils.clamp(weaponIdx, 0, weapons.size() - 1);
        activeWeapon = weapons.get(activeWeaponIdx);
    }

    @Override
    public boolean cannotFire() {
        return isRespawning() || isDead();
    }

    @Override
    public void processMining(MiningResult result) {
        // Each mining result adds one ammo to every ammo weapon and 20 HP, whatever the result
        // holds; only experience and copper depend on it.
        forEachWeapon(weapon -> {
            if (weapon instanceof AmmoWeapon) {
                AmmoWeapon aw = (AmmoWeapon) weapon;
                aw.setAmmo(aw.getAmmo() + 1);
            }
        });
        increaseHp(20L);
        // Without a pilot the experience points are dropped.
        if (getPilot() != null) {
            getPilot().getExperiences().addPoints(result.getExperiences());
        }
        getInventory().incCooper(result.getCooper());
    }

    public void addWeapon(Weapon weapon) {
        weapons.add(weapon);
        // Only the first weapon added becomes active by itself; later ones have to be selected.
        if (weapons.size() == 1) {
            setActiveWeapon(0);
        }
        // The shield also stays in the weapon list, so it can be selected like any other weapon;
        // adding a second shield replaces this reference.
        if (weapon instanceof ShipShield) {
            shield = (ShipShield) weapon;
        }
    }

    public Weapon getActiveWeapon() {
        return activeWeapon;
    }

    public ShipShield getShield() {
        return shield;
    }
}
