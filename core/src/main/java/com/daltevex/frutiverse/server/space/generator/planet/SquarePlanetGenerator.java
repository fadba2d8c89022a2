/*
 * Builds a ServerPlanet whose outline is a single axis-aligned square centred on the origin, with
 * corners at plus or minus radius on each axis.
 */
package com.daltevex.frutiverse.server.space.generator.planet;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.space.object.ServerPlanet;
import com.daltevex.gamecore.utils.RandomGenerator;

import java.util.ArrayList;
import java.util.List;

public class SquarePlanetGenerator implements PlanetGenerator {

    private RandomGenerator rng;

    private float radius;
    private float maxDeviation = 0.2f;

    @Override
    public ServerPlanet generate(long seed, float radius, float roationVelocity, float velocity) {
        this.rng = new RandomGenerator(seed);
        this.radius = radius;
        Vector2[] vertices = createVertices();
        List<Vector2[]> list = new ArrayList<>();
        list.add(vertices);

        return new ServerPlanet(list, radius, roationVelocity, velocity);
    }

    private Vector2[] createVertices() {
        // The half-width equals radius, so with radius 10 the square is 20 wide and its corners
        // lie about 14.14 from the centre.
        return new Vector2[]{
                new Vector2(-radius, radius),
                new Vector2(-radius, -radius),
                new Vector2(radius, -radius),
                new Vector2(radius, radius),
        };
    }
}
