/*
 * Declares the per-connection registry of player controllers. A connection id gets a ship
 * controller and a fruit controller. Both are removed together, and controllers are looked up by
 * connection. A ship or fruit object id maps back to its connection, and the registry can be
 * iterated or cleared.
 */
package com.daltevex.frutiverse.server.service;

import com.daltevex.frutiverse.server.controller.ServerPlayerFruitController;
import com.daltevex.frutiverse.server.controller.ServerPlayerShipController;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.ship.ServerShip;

import java.util.function.Consumer;

public interface ControllerService {

    void createShipController(int connectionId, ServerShip player);

    void createFruitController(int connectionId, ServerFruit player);

    ServerShip removeControllers(int connectionId);

    ServerPlayerShipController getShipController(int connectionId);

    ServerPlayerFruitController getFruitController(int connectionId);

    Integer getShipConnection(long ship);

    Integer getFruitConnection(long fruit);

    void forEachShip(Consumer<ServerPlayerShipController> consumer);

    void forEachFruit(Consumer<ServerPlayerFruitController> consumer);

    void clear();
}
