/*
 * Holds the fixed stats of an energy weapon, built through its Lombok builder and read by
 * EnergyWeapon's getters.
 */
package com.daltevex.frutiverse.server.weapon.energy;

import com.badlogic.gdx.math.MathUtils;
import com.daltevex.frutiverse.core.space.ship.Energy;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EnergyWeaponDefinition {

    private boolean laser;

    private Energy ammo;

    private float delay;

    private float velocity;

    private float range;

    private long damage;

    /**
     * Without Builder.Default, a built definition that never sets this field would get 0 instead
     * of a full circle of 2π.
     */
    @Builder.Default
    private float rotationRange = defaultRotationRange();

    private float scatter;

    private static float defaultRotationRange() {
        return 2f * MathUtils.PI;
    }
}
