/*
 * Once per step, it moves every repair spot given by the provider to where its building stands,
 * then heals each ship at that spot and refills its idle weapons. The two Vector2 fields are
 * scratch space reused for each spot in setPosition.
 */
package com.daltevex.frutiverse.server.space.processor;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.server.space.object.RepairSpotProvider;
import com.daltevex.frutiverse.server.space.object.ServerRepairSpot;

public class RepairSpotProcessor implements Processor {

    private final RepairSpotProvider provider;

    private Vector2 pos = new Vector2();
    private Vector2 dir = new Vector2();

    public RepairSpotProcessor(RepairSpotProvider provider) {
        this.provider = provider;
    }

    @Override
    public void execute(float timeStep) {
        provider.forEachRepairSpot(spot -> execute(spot, timeStep));
    }

    private void execute(ServerRepairSpot spot, float timeStep) {
        setPosition(spot);
        repairShips(spot, timeStep);
    }

    private void setPosition(ServerRepairSpot spot) {
        Building building = spot.getBuilding();
        Planet planet = building.getPlanet();
        if (planet != null) {
            pos.set(planet.getPosition());
            // Direction from the planet centre to the building, later stretched to the gravity
            // radius. For example, planet (0, 0), building (3, 4) and gravity radius 20 give dir
            // (12, 16), so the spot lands at (12, 16) on the planet's gravity edge.
            dir.set(building.getPosition().sub(pos));
            dir.setLength(planet.getGravityRadius());

            pos.add(dir);
        } else {
            // With no planet, the spot is placed 2.5 building widths along +x from the building's
            // position.
            pos.set(building.getPosition()).add(building.getWidth() * 2.5f, 0);
        }

        spot.setPosition(pos);
    }

    private void repairShips(ServerRepairSpot spot, float timeStep) {
        spot.forEachShip(ship -> {
            // Heals a fifth of starting HP per second of time step, truncated by the long cast.
            // For example, 1000 HP at a 0.016 s step gives 3.2, which becomes 3.
            ship.increaseHp((long) (ship.getStartingHp() / 5L * timeStep));
            ship.forEachWeapon(weapon -> {
                // Only weapons that are not firing are refilled during this step.
                if (!weapon.isFire()) {
                    weapon.refill(timeStep);
                }
            });
        });
    }

    @Override
    public void dispose() {

    }
}
