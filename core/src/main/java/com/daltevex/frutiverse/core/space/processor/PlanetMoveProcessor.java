/*
 * Sets each planet's velocities directly every step, so it circles the world origin at its own
 * speed and spins at its own rate.
 */
package com.daltevex.frutiverse.core.space.processor;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.PlanetProvider;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.server.space.processor.Processor;

public class PlanetMoveProcessor<T extends Planet> implements Processor {

    private final PlanetProvider<T> provider;

    public PlanetMoveProcessor(PlanetProvider<T> provider) {
        this.provider = provider;
    }

    @Override
    public void execute(float timeStep) {
        provider.forEachPlanet(planet -> processPlanet(planet, timeStep));
    }

    /**
     * A subclass that overrides this must call move and rotate itself, or the planet keeps
     * whatever velocities it last had.
     */
    protected void processPlanet(T planet, float timeStep) {
        move(planet, timeStep);
        rotate(planet, timeStep);
    }

    private void move(T planet, float timeStep) {
        // The speed is laid along the origin-to-planet direction and turned 90 degrees
        // counter-clockwise, which gives a tangent to the circle around the origin. Example: a
        // planet at (5, 0) with speed 2 gets velocity (0, 2).
        Vector2 vel = new Vector2(planet.getVelocity(), 0).setAngleRad(planet.getPosition().angleRad())
                                                          .rotate90(1);
        planet.setLinearVelocity(vel);
    }

    private void rotate(T planet, float timeStep) {
        planet.setAngularVelocity(planet.getRoationVelocity());
    }

    @Override
    public void dispose() {
    }
}
