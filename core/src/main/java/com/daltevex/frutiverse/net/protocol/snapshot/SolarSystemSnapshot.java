/*
 * Gathers snapshots of one solar system's contents into one list per object type. Callers pass
 * each server-side object to the add overload for its type. That overload converts the object with
 * its type's static factory method and appends the result to the matching list. Within each list,
 * entries keep the order of the add calls.
 */
package com.daltevex.frutiverse.net.protocol.snapshot;

import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidSnapshot;
import com.daltevex.frutiverse.net.protocol.building.BuildingSnapshot;
import com.daltevex.frutiverse.net.protocol.planet.PlanetSnapshot;
import com.daltevex.frutiverse.net.protocol.repairspot.RepairSpotSnaphost;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.object.ServerSun;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SolarSystemSnapshot {

    /**
     * These initializers apply with the no-arg constructor, so an instance with nothing added
     * still has empty, non-null lists; the all-args constructor replaces them with the lists
     * passed in, null included.
     */
    private List<SunSnapshot> suns = new ArrayList<>();
    private List<PlanetSnapshot> planets = new ArrayList<>();
    private List<ShipSnapshot> ships = new ArrayList<>();
    private List<FruitSnapshot> fruits = new ArrayList<>();
    private List<BuildingSnapshot> buildings = new ArrayList<>();
    private List<AsteroidSnapshot> asteroids = new ArrayList<>();
    private List<RepairSpotSnaphost> repairSpots = new ArrayList<>();

    /**
     * The argument's declared type picks the add overload at compile time, and so decides which
     * list receives the converted snapshot.
     */
    public void add(ServerSun sun) {
        suns.add(SunSnapshot.forSun(sun));
    }

    public void add(Planet planet) {
        planets.add(PlanetSnapshot.forPlanet(planet));
    }

    /**
     * Ships go in as ShipSnapshot entries built by ShipSnapshot.forShip, not as ShipStats.
     */
    public void add(ServerShip ship) {
        ships.add(ShipSnapshot.forShip(ship));
    }

    public void add(ServerFruit fruit) {
        fruits.add(FruitSnapshot.forFruit(fruit));
    }

    public void add(Building building) {
        buildings.add(BuildingSnapshot.forBuilding(building));
    }

    public void add(Asteroid asteroid) {
        asteroids.add(AsteroidSnapshot.forAsteroid(asteroid));
    }

    public void add(RepairSpot spot) {
        repairSpots.add(RepairSpotSnaphost.forRepairSpot(spot));
    }

}
