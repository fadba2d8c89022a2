/*
 * Contract for building a fully populated SolarSystem from a seed.
 */
package com.daltevex.frutiverse.server.space.generator.solarsystem;

import com.daltevex.frutiverse.server.space.SolarSystem;

public interface SolarSystemGenerator {
    SolarSystem generate(long  seed);
}
