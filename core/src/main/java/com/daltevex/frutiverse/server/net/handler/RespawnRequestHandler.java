/*
 * Turns a client's respawn request into a RespawnFruit event on the event bus for the fruit bound
 * to its connection; the handler does no respawning itself. Connections with no fruit controller,
 * or whose controller holds no fruit, are ignored without a reply.
 */
package com.daltevex.frutiverse.server.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnRequest;
import com.daltevex.frutiverse.server.controller.ServerPlayerFruitController;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.frutiverse.server.space.event.RespawnFruit;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.EventBusService;

public class RespawnRequestHandler implements Handler<RespawnRequest> {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final ControllerService controllerService = ContextManager.getService(ControllerService.class);

    @Override
    public void handle(Connection connection, RespawnRequest req) {
        ServerPlayerFruitController controller = controllerService.getFruitController(connection.getID());
        if (controller == null) {
            return;
        }
        ServerFruit fruit = controller.getFruit();
        if (fruit == null) {
            return;
        }
        // The event carries the fruit instance held by the controller, so subscribers act on that
        // same object.
        eventBusService.post(new RespawnFruit(fruit));
    }
}
