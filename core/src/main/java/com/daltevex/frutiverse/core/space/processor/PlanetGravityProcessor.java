/*
 * Pulls every object inside a planet's gravity toward that planet's centre once per step, with a
 * force whose length is capped before it is scaled by the object's gravity scale and mass.
 */
package com.daltevex.frutiverse.core.space.processor;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.PlanetProvider;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.server.space.processor.Processor;
import com.daltevex.gamecore.world.object.GameObject;

public class PlanetGravityProcessor implements Processor {
    private final PlanetProvider<?> system;
    private Vector2 pp = new Vector2();

    public PlanetGravityProcessor(PlanetProvider<?> system) {
        this.system = system;
    }

    @Override
    public void execute(float timeStep) {
        system.forEachPlanet(planet -> planet.forEachObjectInGravity(go -> applyGravity(planet, go, timeStep)));
    }

    private void applyGravity(Planet planet, GameObject go, float timeStep) {
        Vector2 op = go.getPosition();
        // The planet position is copied into the scratch vector pp because sub, limit and scl all
        // mutate it. Limiting to 0.3 means distance stops mattering beyond 0.3 units. Example:
        // planet (0, 0), object (10, 0), mass 2 and scale 1 give a force of (-0.6, 0).
        pp.set(planet.getPosition());
        Vector2 delta = pp.sub(op);
        Vector2 gravity
                = delta.limit(0.3f)
                       .scl(go.getGravityScale())
                       .scl(go.getMass());

        go.applyForceToCenter(gravity);
    }

    @Override
    public void dispose() {
    }
}
