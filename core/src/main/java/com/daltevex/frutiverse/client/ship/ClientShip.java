/*
 * Client-side ship built from a ShipSnapshot. The constructor copies the snapshot's state into the
 * base Ship and turns each weapon snapshot into a WeaponDescription keyed by id. The weapon map
 * and the activeWeapon field together track the selected weapon, and setActiveWeapon keeps each
 * description's active flag in step with that field. The last received location is kept apart
 * through the snapshot location accessors.
 */
package com.daltevex.frutiverse.client.ship;

import com.daltevex.frutiverse.client.ship.weapon.WeaponDescription;
import com.daltevex.frutiverse.client.space.WeaponsOwner;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.client.space.object.SnapshotLocationProvider;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class ClientShip extends Ship<ClientFruit> implements SnapshotLocationProvider, WeaponsOwner {
    private ObjectLocation snapshotLocation;
    /**
     * LinkedHashMap keeps the snapshot's weapon order for forEachWeapon; a repeated id replaces
     * the earlier entry but keeps its first position.
     */
    private Map<Long, WeaponDescription> weapons = new LinkedHashMap<>();
    private WeaponDescription activeWeapon;

    public ClientShip(ShipSnapshot snapshot) {
        super(snapshot.getId(), snapshot.getFraction(), false);
        setEngine(snapshot.isEngine());
        setName(snapshot.getName());
        setInventory(snapshot.getInventory());
        setUpgrades(snapshot.getUpgrades());
        snapshot.getWeapons().forEach(weapon -> {
            WeaponDescription wd = WeaponDescription.create(weapon);
            weapons.put(wd.getId(), wd);
        });
        // Null when the snapshot's active id matches no weapon. The constructor does not set the
        // active flag on the chosen description; only setActiveWeapon does that.
        activeWeapon = weapons.get(snapshot.getActiveWeapon());
        snapshotLocation = snapshot.getLocation();
    }

    @Override
    public Class<? extends GameObject> getObjectType() {
        return Ship.class;
    }

    @Override
    public void forEachWeapon(Consumer<WeaponDescription> consumer) {
        this.weapons.values().forEach(consumer);
    }

    public int getWeaponsCount() {
        return weapons.size();
    }

    public WeaponDescription getWeapon(long id) {
        return weapons.get(id);
    }

    public void setActiveWeapon(Long id) {
        // Clearing the old flag first keeps at most one description marked active through this
        // method; a null id or one not in the map leaves none active.
        if (activeWeapon != null) {
            activeWeapon.setActive(false);
        }
        activeWeapon = weapons.get(id);
        if (activeWeapon != null) {
            activeWeapon.setActive(true);
        }
    }

    public void addWeapon(WeaponDescription weapon) {
        // Replaces any weapon with the same id but leaves activeWeapon unchanged.
        weapons.put(weapon.getId(), weapon);
    }

    @Override
    public ObjectLocation getSnapshotLocation() {
        return snapshotLocation;
    }

    @Override
    public void setSnapshotLocation(ObjectLocation snapshotLocation) {
        this.snapshotLocation = snapshotLocation;
    }

    public WeaponDescription getActiveWeapon() {
        return activeWeapon;
    }
}
