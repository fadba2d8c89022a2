/*
 * Posts each ShipStats message on the event bus unchanged, right on the thread that called handle,
 * for any subscribers registered for ShipStats.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipStats;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.EventBusService;

public class ShipStatsHandler implements Handler<ShipStats> {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    @Override
    public void handle(Connection connection, ShipStats ship) {
        eventBusService.post(ship);
    }

}
