/*
 * Republishes each FruitStats message on the event bus unchanged, posting directly from the
 * handling thread rather than through postRunnable.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitStats;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.EventBusService;

public class FruitStatsHandler implements Handler<FruitStats> {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    @Override
    public void handle(Connection connection, FruitStats fruit) {
        // Subscribers receive the received message object itself.
        eventBusService.post(fruit);
    }
}
