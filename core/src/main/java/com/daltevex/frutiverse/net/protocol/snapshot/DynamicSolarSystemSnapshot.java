/*
 * Gathers snapshots of a solar system's objects: each add overload turns one game object into its
 * compact form and appends it to the matching list. Six kinds (planets, asteroids, repair spots,
 * ships, fruits, hooks) share the LocationSnapshot form, while buildings, suns and rockets use
 * their own snapshot types. Every instance takes a numeric id from a class-wide counter when it is
 * constructed.
 */
package com.daltevex.frutiverse.net.protocol.snapshot;

import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.net.protocol.building.BuildingPosition;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.object.ServerSun;
import com.daltevex.frutiverse.server.space.ship.ServerShip;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DynamicSolarSystemSnapshot {
    /**
     * Shared by all instances and never reset, so ids run 1, 2, 3 in construction order for the
     * life of the class; as a plain int it wraps to negative after Integer.MAX_VALUE instances.
     */
    private static int idGen = 1;

    /**
     * Final with an initializer, so Lombok leaves it out of the all-args constructor and generates
     * no setter for it; it still takes part in the generated equals, so two snapshots with
     * identical lists differ when their ids differ.
     */
    private final int id = idGen++;
    /**
     * The lists start empty so add works straight after the no-argument constructor; the all-args
     * constructor replaces them with whatever lists the caller passes.
     */
    private List<LocationSnapshot> planets = new ArrayList<>();
    private List<BuildingPosition> buildings = new ArrayList<>();
    private List<LocationSnapshot> asteroids = new ArrayList<>();
    private List<SunSnapshot> suns = new ArrayList<>();
    private List<RocketSnapshot> rockets = new ArrayList<>();
    private List<LocationSnapshot> repairSpots = new ArrayList<>();
    private List<LocationSnapshot> ships = new ArrayList<>();
    private List<LocationSnapshot> fruits = new ArrayList<>();
    private List<LocationSnapshot> hooks = new ArrayList<>();

    /**
     * The overload is chosen from the argument's declared type at compile time; each one converts
     * the object once and appends it, so adding the same object twice gives two entries.
     */
    public void add(Planet planet) {
        planets.add(LocationSnapshot.forObject(planet));
    }

    public void add(Building building) {
        buildings.add(BuildingPosition.forBuilding(building));
    }

    public void add(Rocket rocket) {
        rockets.add(RocketSnapshot.forRocket(rocket));
    }

    public void add(ServerSun sun) {
        suns.add(SunSnapshot.forSun(sun));
    }

    public void add(Asteroid asteroid) {
        asteroids.add(LocationSnapshot.forObject(asteroid));
    }

    public void add(RepairSpot spot) {
        repairSpots.add(LocationSnapshot.forObject(spot));
    }

    public void add(ServerShip ship) {
        ships.add(LocationSnapshot.forObject(ship));
    }

    public void add(ServerFruit fruit) {
        fruits.add(LocationSnapshot.forObject(fruit));
    }

    public void add(Hook hook) {
        hooks.add(LocationSnapshot.forObject(hook));
    }
}
