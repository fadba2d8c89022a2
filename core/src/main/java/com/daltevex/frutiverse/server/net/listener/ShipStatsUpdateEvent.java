/*
 * Gathers stats for several ships into one event. Each added ship is converted to a ShipStats
 * record when it is added, and forEach hands the records out in insertion order.
 */
package com.daltevex.frutiverse.server.net.listener;

import com.daltevex.frutiverse.net.protocol.snapshot.ShipStats;
import com.daltevex.frutiverse.server.space.ship.ServerShip;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Collects stats of several ships into a single event.
 */
public class ShipStatsUpdateEvent {

    private List<ShipStats> updates = new ArrayList<>();

    public void add(ServerShip ship) {
        updates.add(ShipStats.forShip(ship));
    }

    public void forEach(Consumer<ShipStats> consumer) {
        updates.forEach(consumer);
    }
}
