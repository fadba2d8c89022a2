/*
 * Lets an implementer pass each of its buildings to a callback.
 */
package com.daltevex.frutiverse.core.space;

import com.daltevex.frutiverse.core.space.object.building.Building;

import java.util.function.Consumer;

public interface BuildingProvider {
    void forEachBuilding(Consumer<Building> runnable);
}
