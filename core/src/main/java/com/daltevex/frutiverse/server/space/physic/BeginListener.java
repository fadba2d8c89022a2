/*
 * Turns begin-contact callbacks into server events on the event bus. A flag building touching a
 * planet becomes a FlagPitch, and a projectile or rocket reaching a ship with an active shield
 * becomes a ShieldHit. Nothing is changed directly here; subscribers to the bus act on the events.
 */
package com.daltevex.frutiverse.server.space.physic;

import com.daltevex.frutiverse.core.space.object.DamageProvider;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.space.physic.event.FlagPitch;
import com.daltevex.frutiverse.server.space.physic.event.ShieldHit;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.TypedContact;

public class BeginListener extends com.daltevex.frutiverse.core.space.physic.BeginListener {
    private final EventBusService eventBusService;

    /**
     * The bus is looked up once at construction, so EventBusService must already be registered
     * with ContextManager when this listener is created.
     */
    public BeginListener() {
        this.eventBusService = ContextManager.getService(EventBusService.class);
    }

    @Override
    public void buildingOnPlanet(TypedContact<Building, Planet> contact) {
        Building building = contact.getFirst();
        // Only FLAG buildings count, and only when the building's own fixture carries user data
        // and the planet's fixture is solid, so touching a planet's sensor fixture never pitches a
        // flag.
        if (building.getType() == BuildingType.FLAG
                && contact.getFirstFixture().getUserData() != null
                && !contact.isSecondSensor()) {
            eventBusService.post(new FlagPitch(building, contact.getSecond(), contact.getContactPosition()));
        }
    }

    @Override
    public void shieldHit(TypedContact<Ship, GameObject> contact) {
        ServerShip ship = (ServerShip) contact.getFirst();
        GameObject source = contact.getSecond();

        if (source.hasObjectType(Projectile.class, Rocket.class)) {
            if (ship.isShieldActive()) {
                eventBusService.post(new ShieldHit<>((DamageProvider) source, ship, contact.getContactPosition()));
            }
        }
    }
}
