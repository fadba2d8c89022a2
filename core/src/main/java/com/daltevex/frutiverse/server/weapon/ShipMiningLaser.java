/*
 * Defines a mining laser as an energy weapon whose energy pool scales with ship upgrades. The
 * constructor builds a laser definition with damage 500 and range 6. It is backed by a LaserEnergy
 * that starts at 50 of 100 energy, drains at 20 and restores at 40. Mining duration and radius are
 * fixed values exposed through getters.
 */
package com.daltevex.frutiverse.server.weapon;

import com.daltevex.frutiverse.core.space.ship.Energy;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.core.upgrade.ShipUpgrades;
import com.daltevex.frutiverse.server.weapon.energy.EnergyWeapon;
import com.daltevex.frutiverse.server.weapon.energy.EnergyWeaponDefinition;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

public class ShipMiningLaser extends EnergyWeapon {

  private long miningDuration = 100l;

  private float miningRadius = 0.25f;

  public ShipMiningLaser(ShipUpgrades upgrades) {
    super("Mining Laser", EnergyWeaponDefinition.builder()
        .ammo(LaserEnergy.builder()
            .upgrades(upgrades)
            .maxEnergy(100f).energy(50f).drainage(20f).restoration(40f)
            .build())
        .laser(true)
        .damage(500l)
        .range(6)
        .build());
  }

  public long getMiningDuration() {
    return miningDuration;
  }

  public float getMiningRadius() {
    return miningRadius;
  }

  @SuperBuilder
  @NoArgsConstructor
  @AllArgsConstructor
  public static class LaserEnergy extends Energy {

    /**
     * Must be non-null before either overridden getter runs, since both dereference it.
     */
    private ShipUpgrades upgrades;

    @Override
    public float getMaxEnergy() {
      // Each MINING_CAPACITY level adds 10% to the base maximum; at level 3 a base of 100 becomes
      // 100 * 1.3 = 130.
      return super.getMaxEnergy() * (1f + upgrades.getLevel(ShipUpgradeType.MINING_CAPACITY) * 0.1f);
    }

    @Override
    public float getRestoration() {
      // Same 10% per level, driven by MINING_RESTORATION; at level 2 a base of 40 becomes 48.
      return super.getRestoration() * (1f + upgrades.getLevel(ShipUpgradeType.MINING_RESTORATION) * 0.1f);
    }
  }
}
