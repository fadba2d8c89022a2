/*
 * Republishes each PlanetDestruction message on the event bus so subscribers can react. The post
 * happens directly on the thread that calls handle, with no hand-off to the render thread.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.planet.PlanetDestruction;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.EventBusService;

public class PlanetDestructionHandler implements Handler<PlanetDestruction> {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    @Override
    public void handle(Connection connection, PlanetDestruction destruction) {
        eventBusService.post(destruction);
    }

}
