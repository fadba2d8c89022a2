/*
 * Tracks the ships in each team so the team with the fewest members can be chosen. Ships come and
 * go through the nested callback, which a level invokes as Ship objects are added to or removed
 * from its physics world.
 */
package com.daltevex.frutiverse.core.fraction;

import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.gamecore.world.DefaultLevel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Fractions {
    /**
     * Holds one set for every enum value, filled in the constructor, so lookups by a Fraction
     * never find a missing entry.
     */
    private final Map<Fraction, Set<Ship>> ships = new HashMap<>();
    private final ShipFractionCallback shipCallback = new ShipFractionCallback();

    public Fractions() {
        for (Fraction fraction : Fraction.values()) {
            ships.put(fraction, new HashSet<>());
        }
    }

    public void add(Ship ship) {
        // The ship's current fraction picks the set, so remove only works if the ship still
        // reports the same fraction it had when it was added.
        Set<Ship> set = ships.get(ship.getFraction());
        set.add(ship);
    }

    public void remove(Ship ship) {
        Set<Ship> set = ships.get(ship.getFraction());
        set.remove(ship);
    }

    /**
     * Skips NONE and keeps a team only if its count is strictly lower, so ties go to the team
     * declared first. For example, PEARS 3 and PLUMS 3 gives PEARS, while PEARS 4 and PLUMS 2
     * gives PLUMS.
     */
    public Fraction getSmallestFraction() {
        Fraction fraction = Fraction.NONE;
        // Starting at MAX_VALUE means the first team that is not NONE always wins the first
        // comparison, so NONE is returned only if no other team exists.
        int count = Integer.MAX_VALUE;

        for (Fraction f : Fraction.values()) {
            if (f == Fraction.NONE) continue;

            int c = ships.get(f).size();

            if (c < count) {
                fraction = f;
                count = c;
            }
        }
        return fraction;
    }

    public ShipFractionCallback getShipCallback() {
        return shipCallback;
    }

    /**
     * Adapts the level's callback to add and remove, and getType limits it to Ship objects.
     */
    private class ShipFractionCallback implements DefaultLevel.PhysicWorldCallback<Ship> {
        @Override
        public Class<Ship> getType() {
            return Ship.class;
        }

        @Override
        public void added(Ship go) {
            Fractions.this.add(go);
        }

        @Override
        public void removed(Ship go) {
            Fractions.this.remove(go);
        }
    }
}
