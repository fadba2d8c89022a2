/*
 * Captures an ammo-based weapon's id, name, firing flag, and current and maximum ammo as a plain
 * value object for the network protocol. Lombok generates the builder, both constructors,
 * accessors, equals/hashCode and toString, and forWeapon fills each field from a live AmmoWeapon
 * through that builder.
 */
package com.daltevex.frutiverse.net.protocol.snapshot.weapon;

import com.daltevex.frutiverse.server.weapon.ammo.AmmoWeapon;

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
public class AmmoWeaponSnapshot implements WeaponSnapshot {
    private long id;
    private String name;
    private boolean firing;
    private int ammo;
    private int maxAmmo;

    public static AmmoWeaponSnapshot forWeapon(AmmoWeapon weapon) {
        return AmmoWeaponSnapshot.builder()
            .id(weapon.getId())
            .name(weapon.getName())
            .firing(weapon.isFire())
            .ammo(weapon.getAmmo())
            .maxAmmo(weapon.getMaxAmmo())
            .build();
    }
}
