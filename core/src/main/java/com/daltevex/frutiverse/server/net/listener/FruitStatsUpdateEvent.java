/*
 * Gathers stats for several fruits into one event. Each added fruit is converted to a FruitStats
 * record when it is added, and forEach hands the records out in insertion order.
 */
package com.daltevex.frutiverse.server.net.listener;

import com.daltevex.frutiverse.net.protocol.snapshot.FruitStats;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Collects stats of several fruits into a single event.
 */
public class FruitStatsUpdateEvent {

    private List<FruitStats> updates = new ArrayList<>();

    public void add(ServerFruit fruit) {
        updates.add(FruitStats.forFruit(fruit));
    }

    public void forEach(Consumer<FruitStats> consumer) {
        updates.forEach(consumer);
    }
}
