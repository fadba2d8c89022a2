/*
 * Routes a client's fruit input to the fruit controller bound to its connection id, storing it
 * through setUpdate for the controller to use. Updates from connections that have no fruit
 * controller are dropped without a reply.
 */
package com.daltevex.frutiverse.server.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.fruit.FruitControllerUpdate;
import com.daltevex.frutiverse.server.controller.ServerPlayerFruitController;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class FruitControllerUpdateHandler implements Handler<FruitControllerUpdate> {

    private final ControllerService controllerService = ContextManager.getService(ControllerService.class);

    @Override
    public void handle(Connection connection, FruitControllerUpdate update) {
        ServerPlayerFruitController controller = controllerService.getFruitController(connection.getID());
        if (controller != null) {
            controller.setUpdate(update);
        }
    }
}
