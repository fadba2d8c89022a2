/*
 * Turns buildings arriving in and leaving a physics world into event-bus messages. When a gun
 * turret or rocket silo is added, it announces each of its weapons with AddBuildingWeapon. When
 * any building is removed, it retracts each of its weapons with RemoveWeapon. Removing a faction
 * base also ends the game on the shared SolarSystem, passing the base's faction into GameOver.
 */
package com.daltevex.frutiverse.server.space.callback;

import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.net.protocol.core.GameOver;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.event.AddBuildingWeapon;
import com.daltevex.frutiverse.server.space.event.RemoveWeapon;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.DefaultLevel;

public class BuildingCallback implements DefaultLevel.PhysicWorldCallback<Building> {
    /**
     * Looked up once per instance from the ContextManager when the callback is built, so the
     * service must already be registered by then.
     */
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final SolarSystem system;

    public BuildingCallback(SolarSystem system) {
        this.system = system;
    }

    @Override
    public Class<Building> getType() {
        return Building.class;
    }

    @Override
    public void added(Building go) {
        if (go.getType() == BuildingType.GUN_TURRET || go.getType() == BuildingType.ROCKET_SILO) {
            createWeaponController(go);
        }
    }

    @Override
    public void removed(Building go) {
        if (go.getType() == BuildingType.FRACTION_BASE) {
            system.setGameOver(new GameOver(go.getFraction()));
        }
        go.forEachWeapon(weapon -> eventBusService.post(new RemoveWeapon(weapon)));
    }

    private void createWeaponController(Building building) {
        building.forEachWeapon(weapon -> eventBusService.post(new AddBuildingWeapon(building, weapon)));
    }
}
