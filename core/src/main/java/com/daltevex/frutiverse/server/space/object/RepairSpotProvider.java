/*
 * Contract for passing repair spots one at a time to a callback.
 */
package com.daltevex.frutiverse.server.space.object;

import java.util.function.Consumer;

public interface RepairSpotProvider {
    public void forEachRepairSpot(Consumer<ServerRepairSpot> action);
}
