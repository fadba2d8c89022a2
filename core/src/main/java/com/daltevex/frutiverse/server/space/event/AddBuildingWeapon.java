/*
 * Event pairing a building with one weapon; BuildingCallback posts one per weapon of a gun turret
 * or rocket silo.
 */
package com.daltevex.frutiverse.server.space.event;

import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.server.weapon.Weapon;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

/**
 * Events that signal a weapon was added to a building
 */

@Data
@AllArgsConstructor
@ToString
public class AddBuildingWeapon {
    private Building building;
    private Weapon weapon;

    /**
     * Lombok does not generate getters that are already written by hand.
     */
    public Building getBuilding() {
        return building;
    }

    public Weapon getWeapon() {
        return weapon;
    }
}
