/*
 * Builds a roughly circular ServerPlanet outline: 180 vertices at 2-degree steps whose distance
 * from the centre takes a seeded random walk of up to 0.1 per step, clamped to the requested
 * radius plus or minus 0.2.
 */
package com.daltevex.frutiverse.server.space.generator.planet;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.space.object.ServerPlanet;
import com.daltevex.gamecore.utils.RandomGenerator;

import java.util.ArrayList;
import java.util.List;

public class CirclePlanetGenerator implements PlanetGenerator {

    private RandomGenerator rng;

    private float radius;
    private float maxDeviation = 0.2f;

    @Override
    public ServerPlanet generate(long seed, float radius, float roationVelocity, float velocity) {
        // generate has to set rng and radius before createVertices reads them.
        this.rng = new RandomGenerator(seed);
        this.radius = radius;
        Vector2[] vertices = createVertices();
        List<Vector2[]> list = new ArrayList<>();
        list.add(vertices);

        return new ServerPlanet(list, radius, roationVelocity, velocity);
    }

    private Vector2[] createVertices() {
        int angleStep = 2;
        int count = 360 / angleStep;
        Vector2[] vertices = new Vector2[count];

        Vector2 point = new Vector2(getDistance(radius), 0);
        for (int i = 0; i < count; i++) {
            vertices[i] = point.cpy();
            point.rotate(angleStep);
            // Each new length builds on the previous one, so the outline wobbles gradually instead
            // of jumping; with radius 10 every vertex lies between 9.8 and 10.2 from the centre.
            point.setLength(getDistance(point.len()));
        }
        return vertices;
    }

    private float getDistance(float dst) {
        float newDst = dst + rng.random(-0.1f, 0.1f);
        return MathUtils.clamp(newDst, radius - maxDeviation, radius + maxDeviation);
    }
}
