/*
 * Shared base for the client's view of a ship weapon. It holds a fixed id, a name and firing state
 * refreshed from each snapshot, and an active flag set locally. create picks the subclass from the
 * snapshot's runtime type.
 */
package com.daltevex.frutiverse.client.ship.weapon;

import com.daltevex.frutiverse.net.protocol.snapshot.weapon.AmmoWeaponSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.EnergyWeaponSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.WeaponSnapshot;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString
@EqualsAndHashCode(of = "id")
public abstract class WeaponDescription<T extends WeaponSnapshot> {
    @Getter
    private final long id;
    @Getter
    private String name;
    @Getter
    private boolean firing;
    @Getter
    private boolean active;

    WeaponDescription(T snap) {
        id = snap.getId();
        // Because this constructor calls applySnapshot, a subclass override runs before that
        // subclass's field initializers. Subclass fields assigned in applySnapshot must have no
        // initializers, or those would overwrite the snapshot values.
        applySnapshot(snap);
    }

    public void applySnapshot(T snap) {
        // applySnapshot leaves id and the active flag unchanged.
        this.name = snap.getName();
        this.firing = snap.isFiring();
    }

    @Deprecated
    public abstract String getDescription();

    public abstract String getBarText();

    public void setActive(boolean active) {
        this.active = active;
    }

    // Returns null for snapshot types without a matching description.
    public static WeaponDescription create(WeaponSnapshot snap) {
        // Ammo snapshots are checked first, so a snapshot matching both types becomes an ammo
        // description.
        if (snap instanceof AmmoWeaponSnapshot) {
            return new AmmoWeaponDescription((AmmoWeaponSnapshot) snap);
        } else if (snap instanceof EnergyWeaponSnapshot) {
            return new EnergyWeaponDescription((EnergyWeaponSnapshot) snap);
        }
        return null;
    }
}
