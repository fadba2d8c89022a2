/*
 * Keeps the latest ship and fruit stats events received from the event bus and posts them again on
 * every run. Registering in the constructor makes the subscriber methods active as soon as the
 * task exists. Each update replaces the previous event object, so a run always sends the newest
 * snapshot; until one arrives, it sends the freshly built events.
 */
package com.daltevex.frutiverse.server.space.task;

import com.daltevex.frutiverse.server.net.listener.FruitStatsUpdateEvent;
import com.daltevex.frutiverse.server.net.listener.ShipStatsUpdateEvent;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.timer.Task;

import org.greenrobot.eventbus.Subscribe;

public class StatsUpdateTask
        extends Task {

    private final EventBusService eventBusService;

    private ShipStatsUpdateEvent shipStats = new ShipStatsUpdateEvent();

    private FruitStatsUpdateEvent fruitStats = new FruitStatsUpdateEvent();

    public StatsUpdateTask() {
        eventBusService = ContextManager.getService(EventBusService.class);
        eventBusService.register(this);
    }

    @Override
    public void run(long time) {
        // Posts each item the cached events give through forEach.
        shipStats.forEach(eventBusService::post);
        fruitStats.forEach(eventBusService::post);
    }

    @Subscribe
    public void onShipStatsUpdateEvent(ShipStatsUpdateEvent event) {
        shipStats = event;
    }

    @Subscribe
    public void onFruitStatsUpdateEvent(FruitStatsUpdateEvent event) {
        fruitStats = event;
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
