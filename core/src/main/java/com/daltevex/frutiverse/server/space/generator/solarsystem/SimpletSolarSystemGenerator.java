/*
 * Lays out a small single-faction system: a sun, two planets of different sizes from distinct
 * seeds, and one PEARS base beside the smaller planet; no spawn point picker or repair spot is
 * set.
 */
package com.daltevex.frutiverse.server.space.generator.solarsystem;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.generator.planet.CirclePlanetGenerator;
import com.daltevex.frutiverse.server.space.generator.planet.PlanetGenerator;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class SimpletSolarSystemGenerator implements SolarSystemGenerator {

    @Override
    public SolarSystem generate(long seed) {
        SolarSystem system = new SolarSystem();


        PlanetGenerator pg = new CirclePlanetGenerator();
        Sun sun = new Sun(10f);
        system.add(SpawnInfo.builder()
                .gameObject(sun)
                .build());

        Planet p1 = pg.generate(2, 15, -0.03f, 0.11f);
        system.add(SpawnInfo.builder()
                .gameObject(p1)
                .position(new Vector2(5, -35))
                .build());

        Planet p2 = pg.generate(4, 30, 0.02f, 0.03f);
        // p2 uses seed 4 and radius 30, so it is built from different inputs than p1.
        system.add(SpawnInfo.builder()
                .gameObject(p2)
                .position(new Vector2(10, 95))
                .build());

        Building b1 = new Building(BuildingType.FRACTION_BASE, Fraction.PEARS);
        system.add(SpawnInfo.builder()
                .gameObject(b1)
                .position(new Vector2(21, -35))
                .angleRad(1f)
                .build());

        return system;
    }
}
