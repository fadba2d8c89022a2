/*
 * Lists the building kinds, each pairing a fixed cooperCost with a factory method for its
 * BuildingDefinition.
 */
package com.daltevex.frutiverse.core.space.object.building;

import com.daltevex.frutiverse.core.space.object.building.definition.BuildingDefinition;
import com.daltevex.frutiverse.core.space.object.building.definition.Flag;
import com.daltevex.frutiverse.core.space.object.building.definition.FractionBase;
import com.daltevex.frutiverse.core.space.object.building.definition.GunTurret;
import com.daltevex.frutiverse.core.space.object.building.definition.RocketSilo;

public enum  BuildingType {
    /**
     * Integer.MAX_VALUE is the largest int, far above the 2000 and 1000 of the other kinds.
     */
    FRACTION_BASE(Integer.MAX_VALUE) {
        @Override
        public BuildingDefinition getDefinition() {
            return new FractionBase();
        }
    }, GUN_TURRET(2000) {
        @Override
        public BuildingDefinition getDefinition() {
            return new GunTurret();
        }
    }, FLAG(1000) {
        @Override
        public BuildingDefinition getDefinition() {
            return new Flag();
        }
    }, ROCKET_SILO(1000) {
        @Override
        public BuildingDefinition getDefinition() {
            return new RocketSilo();
        }
    };

    private final int cooperCost;

    BuildingType(int cooperCost) {
        this.cooperCost = cooperCost;
    }

    /**
     * Each constant returns a new definition object on every call, so buildings never share one.
     */
    public abstract BuildingDefinition getDefinition();

    public int getCooperCost() {
        return cooperCost;
    }
}
