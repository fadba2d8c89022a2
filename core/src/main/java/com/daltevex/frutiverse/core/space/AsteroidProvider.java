/*
 * Lets an implementer pass each of its asteroids to a callback.
 */
package com.daltevex.frutiverse.core.space;

import com.daltevex.frutiverse.core.space.object.Asteroid;

import java.util.function.Consumer;

public interface AsteroidProvider {
    void forEachAsteroid(Consumer<Asteroid> runnable);
}
