/*
 * Timer task that rebuilds the solar system graph's connections each time it runs, ignoring the
 * time argument.
 */
package com.daltevex.frutiverse.server.ai.path;

import com.daltevex.gamecore.timer.Task;

public class GraphUpdateTask extends Task {

    private final SolarSystemGraph graph;

    public GraphUpdateTask(SolarSystemGraph graph) {
        this.graph = graph;
    }

    @Override
    public void run(long time) {
        graph.updateConnections();
    }
}
