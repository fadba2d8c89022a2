/*
 * Holds upgrade levels in a map where a missing type counts as level 0; increment and set write
 * values as given.
 */
package com.daltevex.frutiverse.core.upgrade;

import java.util.HashMap;
import java.util.Map;

public class ShipUpgrades {
    private Map<ShipUpgradeType, Integer> upgrades = new HashMap<>();

    public int getLevel(ShipUpgradeType type) {
        return upgrades.getOrDefault(type, 0);
    }

    public boolean canUpgrade(ShipUpgradeType type, int delta) {
        int current = getLevel(type);
        // Example: at level 4 of a max-5 type, delta 1 gives 5 and passes, while delta 2 gives 6
        // and fails.
        return current + delta <= type.getMaxLevel();
    }

    public void increment(ShipUpgradeType type, int amount) {
        int current = getLevel(type);
        upgrades.put(type, current + amount);
    }

    public void set(ShipUpgradeType type, int level) {
        upgrades.put(type, level);
    }

}
