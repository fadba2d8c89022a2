/*
 * Republishes every PlanetVertices message unchanged on the event bus for whatever subscribes to
 * it. The post is made immediately on the thread that invoked handle.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.planet.PlanetVertices;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.EventBusService;

public class PlanetVerticesHandler implements Handler<PlanetVertices> {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    @Override
    public void handle(Connection connection, PlanetVertices vertices) {
        eventBusService.post(vertices);
    }

}
