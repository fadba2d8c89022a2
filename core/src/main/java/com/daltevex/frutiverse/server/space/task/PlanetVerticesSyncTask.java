/*
 * Sends planet vertex data for one planet per run, cycling round-robin over the planets that the
 * physics world reports through its add and remove callbacks. With n planets, each planet is
 * posted once every n runs.
 */
package com.daltevex.frutiverse.server.space.task;

import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.net.protocol.planet.PlanetVertices;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.timer.Task;
import com.daltevex.gamecore.world.DefaultLevel;

import java.util.ArrayList;
import java.util.List;

public class PlanetVerticesSyncTask
        extends Task
        implements DefaultLevel.PhysicWorldCallback<Planet> {

    private final EventBusService eventBusService;

    /**
     * Filled by added and emptied by removed; its order sets the order of the cycle.
     */
    private final List<Planet> planets = new ArrayList<>();

    private int idx;

    public PlanetVerticesSyncTask() {
        this.eventBusService = ContextManager.getService(EventBusService.class);
    }

    @Override
    public void run(long time) {
        if (planets.isEmpty()) {
            return;
        }
        Planet planet = planets.get(idx);
        // The index moves on before the post, so with 3 planets the runs post planets 0, 1, 2, 0
        // and so on.
        idx = (idx + 1) % planets.size();
        eventBusService.post(PlanetVertices.forPlanet(planet));
    }

    @Override
    public Class<Planet> getType() {
        return Planet.class;
    }

    @Override
    public void added(Planet go) {
        planets.add(go);
    }

    @Override
    public void removed(Planet go) {
        planets.remove(go);
    }
}
