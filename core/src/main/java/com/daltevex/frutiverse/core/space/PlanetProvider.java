/*
 * Passes each planet, typed as the Planet subtype T, to a callback.
 */
package com.daltevex.frutiverse.core.space;

import com.daltevex.frutiverse.core.space.object.Planet;

import java.util.function.Consumer;

public interface PlanetProvider <T extends Planet>{
    void forEachPlanet(Consumer<T> runnable);
}
