/*
 * Builds a fixed test system that ignores the seed argument: a spawn picker given the origin
 * vector and two asteroids, each registered with the decrementContacts callback, so every call
 * yields the same layout.
 */
package com.daltevex.frutiverse.server.space.generator.solarsystem;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.fraction.spawn.FractionBaseSpawnPointPicker;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.gamecore.world.object.SpawnInfo;

/**
 * Two size-2 asteroids on the +x axis at 5 and 6.5 from the origin, with centers 1.5 apart.
 */
public class TestSolarSystemGenerator implements SolarSystemGenerator {

    @Override
    public SolarSystem generate(long seed) {
        SolarSystem system = new SolarSystem();
        // The picker is given the origin, yet no base building is added to this system.
        system.setSpawnPointPicker(new FractionBaseSpawnPointPicker(new Vector2(0, 0)));

        // setAngleRad(0) leaves the vector on the +x axis.
        system.add(SpawnInfo.<Asteroid>builder()
                .gameObject(new Asteroid(2))
                .position(new Vector2(5, 0).setAngleRad(0))
                .callback(Asteroid::decrementContacts)
                .build());
        system.add(SpawnInfo.<Asteroid>builder()
                .gameObject(new Asteroid(2))
                .position(new Vector2(6.5f, 0).setAngleRad(0))
                .callback(Asteroid::decrementContacts)
                .build());

        // The result holds no sun, planet or repair spot, only the two asteroids.
        return system;
    }
}
