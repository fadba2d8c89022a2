/*
 * Contract for turning a seed, radius, rotation velocity and velocity into a ServerPlanet.
 */
package com.daltevex.frutiverse.server.space.generator.planet;

import com.daltevex.frutiverse.server.space.object.ServerPlanet;

public interface PlanetGenerator {

    ServerPlanet generate(long seed, float radius, float roationVelocity, float velocity);
}
