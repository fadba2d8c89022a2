/*
 * Lays out a fixed two-faction system: a sun, an inner planet for each of PEARS and PLUMS at
 * mirrored positions, and around each planet a base, gun turret and rocket silo placed along its
 * surface, plus a repair spot built from each base. Two asteroid rings and a pair of larger outer
 * planets follow. Every object is registered by adding a SpawnInfo to the SolarSystem, and
 * building positions are derived from the planets' reported position and radius, so the planets
 * are created first.
 */
package com.daltevex.frutiverse.server.space.generator.solarsystem;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.fraction.spawn.FractionBaseSpawnPointPicker;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.generator.planet.CirclePlanetGenerator;
import com.daltevex.frutiverse.server.space.generator.planet.PlanetGenerator;
import com.daltevex.frutiverse.server.space.object.ServerPlanet;
import com.daltevex.frutiverse.server.space.object.ServerRepairSpot;
import com.daltevex.frutiverse.server.space.object.ServerSun;
import com.daltevex.gamecore.utils.RandomGenerator;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class FractionsSystemGenerator implements SolarSystemGenerator {

    @Override
    public SolarSystem generate(long seed) {
        SolarSystem system = new SolarSystem();
        system.setSpawnPointPicker(new FractionBaseSpawnPointPicker(new Vector2(7, 0)));

        PlanetGenerator pg = new CirclePlanetGenerator();

        ServerSun sun = new ServerSun(3f);
        system.add(SpawnInfo.builder()
                .gameObject(sun)
                .build());

        // p1 and p2 are built from identical inputs (seed 1, radius 10, same velocities) and
        // placed point-symmetric about the origin, about 31.6 units from it.
        ServerPlanet p1 = pg.generate(1, 10, -0.01f, 0.05f);
        system.add(SpawnInfo.builder()
                .gameObject(p1)
                .position(new Vector2(10, -30))
                .build());

        ServerPlanet p2 = pg.generate(1, 10, -0.01f, 0.05f);
        system.add(SpawnInfo.builder()
                .gameObject(p2)
                .position(new Vector2(-10, 30))
                .build());

        Building b1 = new Building(BuildingType.FRACTION_BASE, Fraction.PEARS);
        system.add(SpawnInfo.builder()
                .gameObject(b1)
                .position(p1.getPosition().cpy().add(p1.getRadius() * 1.1f, 0))
                .angleRad(MathUtils.PI / 2)
                .build());

        Building g1 = new Building(BuildingType.GUN_TURRET, Fraction.PEARS);
        system.add(SpawnInfo.builder()
                .gameObject(g1)
                .position(p1.getPosition().cpy().add(p1.getRadius() * 1.1f, 0).rotateAroundRad(p1.getPosition(), -0.2f))
                .build());

        Building s1 = new Building(BuildingType.ROCKET_SILO, Fraction.PEARS);
        system.add(SpawnInfo.builder()
                .gameObject(s1)
                .position(p1.getPosition().cpy().add(p1.getRadius() * 1.1f, 0).rotateAroundRad(p1.getPosition(), -0.4f))
                .build());

        Building b2 = new Building(BuildingType.FRACTION_BASE, Fraction.PLUMS);
        system.add(SpawnInfo.builder()
                .gameObject(b2)
                .position(p2.getPosition().cpy().add(-p2.getRadius() * 1.1f, 0))
                .angleRad(MathUtils.PI / 2)
                .build());

        Building g2 = new Building(BuildingType.GUN_TURRET, Fraction.PLUMS);
        system.add(SpawnInfo.builder()
                .gameObject(g2)
                .position(p2.getPosition().cpy().add(-p2.getRadius() * 1.1f, 0).rotateAroundRad(p2.getPosition(), -0.2f))
                .build());

        Building s2 = new Building(BuildingType.ROCKET_SILO, Fraction.PLUMS);
        system.add(SpawnInfo.builder()
                .gameObject(s2)
                .position(p2.getPosition().cpy().add(-p2.getRadius() * 1.1f, 0).rotateAroundRad(p2.getPosition(), -0.4f))
                .build());

        // Each repair spot is built from its base object rather than given a position.
        RepairSpot r1 = new ServerRepairSpot(b1);
        system.add(SpawnInfo.builder()
                .gameObject(r1)
                .build());

        RepairSpot r2 = new ServerRepairSpot(b2);
        system.add(SpawnInfo.builder()
                .gameObject(r2)
                .build());

        // The inner ring spans 61 to 76 from the origin, between the inner planets at about 31.6
        // and the outer planets at about 142.1.
        createAsteroids(system, 61, 76, 80);

        ServerPlanet p3 = pg.generate(1, 20, 0.01f, -0.05f);
        system.add(SpawnInfo.builder()
                .gameObject(p3)
                .position(new Vector2(110, -90))
                .build());

        ServerPlanet p4 = pg.generate(1, 20, 0.01f, -0.05f);
        system.add(SpawnInfo.builder()
                .gameObject(p4)
                .position(new Vector2(-110, 90))
                .build());

        // The outer ring, 190 to 210 out, lies beyond the outer planets.
        createAsteroids(system, 190, 210, 150);

        return system;
    }

    private void createAsteroids(SolarSystem system, float from, float to, int count) {
        // Reseeding with 1 on every call starts each ring's draws from the same sequence, so the
        // layout repeats on every generate call.
        RandomGenerator rng = new RandomGenerator(1);
        for (int i = 0; i < count; i++) {
            float size = rng.random(0.2f, 2.3f);
            float dst = rng.random(from, to);
            float angleRad = rng.random(MathUtils.PI2);

            Asteroid asteroid = new Asteroid(size);
            system.add(SpawnInfo.<Asteroid>builder()
                    .gameObject(asteroid)
                    .position(new Vector2(dst, 0).setAngleRad(angleRad))
                    .callback(Asteroid::decrementContacts)
                    .build());
        }
    }
}
