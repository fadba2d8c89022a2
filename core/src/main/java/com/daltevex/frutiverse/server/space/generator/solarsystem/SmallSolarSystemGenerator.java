/*
 * Lays out a symmetric two-faction arena: two identical motionless planets on the x-axis, a PEARS
 * and a PLUMS base facing each other between them, and a repair spot built from each base. The
 * asteroid helpers add extra Asteroid spawns to a given system.
 */
package com.daltevex.frutiverse.server.space.generator.solarsystem;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.fraction.spawn.FractionBaseSpawnPointPicker;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.generator.planet.CirclePlanetGenerator;
import com.daltevex.frutiverse.server.space.generator.planet.PlanetGenerator;
import com.daltevex.frutiverse.server.space.object.ServerRepairSpot;
import com.daltevex.gamecore.utils.RandomGenerator;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class SmallSolarSystemGenerator implements SolarSystemGenerator {

    @Override
    public SolarSystem generate(long seed) {
        SolarSystem system = new SolarSystem();
        system.setSpawnPointPicker(new FractionBaseSpawnPointPicker(new Vector2(0, 0)));

        PlanetGenerator pg = new CirclePlanetGenerator();
        // Zero rotation and zero velocity for both planets, with the same seed 7 and radius 10, so
        // they are built from identical inputs.
        Planet p1 = pg.generate(7, 10, -0.0f, 0.00f);
        system.add(SpawnInfo.builder()
                .gameObject(p1)
                .position(new Vector2(-40, 0))
                .build());

        Planet p2 = pg.generate(7, 10, -0.0f, 0.00f);
        system.add(SpawnInfo.builder()
                .gameObject(p2)
                .position(new Vector2(40, 0))
                .build());

        Building b1 = new Building(BuildingType.FRACTION_BASE, Fraction.PEARS);
        system.add(SpawnInfo.builder()
                .gameObject(b1)
                .position(new Vector2(29f, 0))
                .angleRad(MathUtils.PI / 2)
                .build());

        Building b2 = new Building(BuildingType.FRACTION_BASE, Fraction.PLUMS);
        system.add(SpawnInfo.builder()
                .gameObject(b2)
                .position(new Vector2(-29, 0))
                .angleRad(MathUtils.PI / 2)
                .build());

        // Repair spots take their base object rather than a position.
        RepairSpot r1 = new ServerRepairSpot(b1);
        system.add(SpawnInfo.builder()
                .gameObject(r1)
                .build());

        RepairSpot r2 = new ServerRepairSpot(b2);
        system.add(SpawnInfo.builder()
                .gameObject(r2)
                .build());

        return system;
    }

    private void createAsteroids(SolarSystem system, int count) {
        // The fixed seed 1 means every call yields the same size, distance and angle sequence,
        // regardless of the seed passed to generate.
        RandomGenerator rng = new RandomGenerator(1);
        for (int i = 0; i < count; i++) {
            float size = rng.random(0.2f, 2.3f);
            // Distances start at 31, just beyond the bases at 29, and reach 9000, so asteroids
            // spread far past the planets.
            float dst = rng.random(31f, 9000f);
            float angleRad = rng.random(MathUtils.PI2);

            Asteroid asteroid = new Asteroid(size);
            system.add(SpawnInfo.<Asteroid>builder()
                    .gameObject(asteroid)
                    .position(new Vector2(dst, 0).setAngleRad(angleRad))
                    .callback(Asteroid::decrementContacts)
                    .build());
        }
    }

    private void createStaticAsteroid(SolarSystem system, Vector2 pos, float size) {
        Asteroid asteroid = new Asteroid(size);
        // Sets velocity to 0 before the spawn is added, the only difference from the scattered
        // asteroids besides the explicit position.
        asteroid.setVelocity(0);
        system.add(SpawnInfo.<Asteroid>builder()
                .gameObject(asteroid)
                .position(pos)
                .callback(Asteroid::decrementContacts)
                .build());
    }
}
