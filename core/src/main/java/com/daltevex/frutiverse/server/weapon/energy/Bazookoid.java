/*
 * Energy weapon with fixed stats and an extra mining radius, set up through one definition passed
 * to EnergyWeapon.
 */
package com.daltevex.frutiverse.server.weapon.energy;

import com.daltevex.frutiverse.core.space.ship.Energy;

public class Bazookoid extends EnergyWeapon {

    private float miningRadius = 0.15f;

    public Bazookoid() {
        // Starts at half its 200 energy capacity. The definition sets no rotation range, so the
        // builder's full-circle default applies.
        super("Bazookoid", EnergyWeaponDefinition.builder()
                .ammo(Energy.builder()
                        .maxEnergy(200)
                        .energy(100)
                        .drainage(10)
                        .restoration(70)
                        .build())
                .range(6)
                .damage(200L)
                .velocity(9f)
                .delay(60f)
                .scatter(0.1f)
                .build());
    }

    public float getMiningRadius() {
        return miningRadius;
    }
}
