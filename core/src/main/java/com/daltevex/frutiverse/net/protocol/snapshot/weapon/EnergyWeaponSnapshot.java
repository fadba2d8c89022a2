/*
 * Captures an energy weapon's id, name, laser and firing flags, range and Energy ammo as a value
 * object for the network protocol. Lombok generates the builder, both constructors, accessors,
 * equals/hashCode and toString, and forWeapon reads each field from a live EnergyWeapon through
 * that builder.
 */
package com.daltevex.frutiverse.net.protocol.snapshot.weapon;

import com.daltevex.frutiverse.core.space.ship.Energy;
import com.daltevex.frutiverse.server.weapon.energy.EnergyWeapon;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
@EqualsAndHashCode
@ToString
public class EnergyWeaponSnapshot implements WeaponSnapshot {
    private long id;
    private String name;
    private boolean laser;
    private boolean firing;
    private float range;
    private Energy ammo;

    public static EnergyWeaponSnapshot forWeapon(EnergyWeapon weapon) {
        return EnergyWeaponSnapshot.builder()
            .id(weapon.getId())
            .name(weapon.getName())
            .laser(weapon.isLaser())
            .firing(weapon.isFire())
            .range(weapon.getRange())
            .ammo(weapon.getAmmo())
            .build();
    }
}
