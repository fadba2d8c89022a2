/*
 * Holds the solar system and task timer given at construction; its execute and process methods
 * contain no statements, so a step performs no work.
 */
package com.daltevex.frutiverse.server.space.processor;

import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.gamecore.timer.TaskTimer;

public class ShipProcessor implements Processor {

    private final SolarSystem system;
    private final TaskTimer timer;

    public ShipProcessor(SolarSystem system, TaskTimer timer) {
        this.system = system;
        this.timer = timer;
    }

    @Override
    public void execute(float timeStep) {
    }

    private void process(Ship ship, float timeStep) {

    }

    @Override
    public void dispose() {

    }
}
