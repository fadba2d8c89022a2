/*
 * Shield whose definition carries only an energy pool. Upgrade levels scale the pool's maximum and
 * restoration each time they are read.
 */
package com.daltevex.frutiverse.server.weapon.energy;

import com.daltevex.frutiverse.core.space.ship.Energy;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.core.upgrade.ShipUpgrades;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

public class ShipShield extends EnergyWeapon {

    public ShipShield(ShipUpgrades upgrades) {
        // Only the energy pool is set. Stats such as damage, delay and range keep their builder
        // defaults.
        super("Shield", EnergyWeaponDefinition.builder()
                .ammo(ShieldEnergy.builder()
                        .upgrades(upgrades)
                        .maxEnergy(10000)
                        .drainage(1000)
                        .restoration(500)
                        .build())
                .build());
    }

    /**
     * Energy pool that applies the ship's shield upgrades when its maximum and restoration are
     * read.
     */
    @NoArgsConstructor
    @AllArgsConstructor
    @SuperBuilder
    public static class ShieldEnergy extends Energy {

        private ShipUpgrades upgrades;

        @Override
        public float getMaxEnergy() {
            // Adds 40% per SHIELD_HEALTH level, e.g. 10000 at level 2 gives 18000.
            return super.getMaxEnergy() * (1 + upgrades.getLevel(ShipUpgradeType.SHIELD_HEALTH) * 0.4f);
        }

        @Override
        public float getRestoration() {
            // Adds 40% per SHIELD_RESTORATION level, e.g. 500 at level 1 gives 700.
            return super.getRestoration() * (1 + upgrades.getLevel(ShipUpgradeType.SHIELD_RESTORATION) * 0.4f);
        }
    }
}
