/*
 * Keeps four maps in step: controllers keyed by connection id, and reverse indexes from a ship's
 * or fruit's object id back to that connection id. Creating a ship controller also registers the
 * ship with the snapshot service, so that connection takes part in snapshot updates. Creating a
 * fruit controller does not. removeControllers deletes both the forward and the reverse entries
 * for one connection and hands back the ship it held.
 */
package com.daltevex.frutiverse.server.service.defaultimpl;

import com.daltevex.frutiverse.server.controller.ServerPlayerFruitController;
import com.daltevex.frutiverse.server.controller.ServerPlayerShipController;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.frutiverse.server.service.SnapshotService;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.utils.ReadWriteMap;

import java.util.function.Consumer;

public class DefaultControllerService implements ControllerService {

    private final SnapshotService snapshotService;
    /**
     * Connection id to ship controller; shipConnections holds the inverse, keyed by the ship's
     * getId().
     */
    private final ReadWriteMap<Integer, ServerPlayerShipController> shipControllers = new ReadWriteMap<>();
    private final ReadWriteMap<Long, Integer> shipConnections = new ReadWriteMap<>();
    private final ReadWriteMap<Integer, ServerPlayerFruitController> fruitControllers = new ReadWriteMap<>();
    private final ReadWriteMap<Long, Integer> fruitConnections = new ReadWriteMap<>();

    public DefaultControllerService(SnapshotService snapshotService) {
        this.snapshotService = snapshotService;
    }

    @Override
    public void createShipController(int connectionId, ServerShip player) {
        ServerPlayerShipController controller = new ServerPlayerShipController(player);
        shipControllers.put(connectionId, controller);
        // The reverse entry lets getShipConnection map a ship's object id back to the connection
        // id that controls it.
        shipConnections.put(player.getId(), connectionId);
        // Only ship creation feeds the snapshot service, and the ship passed here becomes that
        // connection's snapshot viewpoint.
        snapshotService.addPlayer(connectionId, player);
    }

    @Override
    public void createFruitController(int connectionId, ServerFruit player) {
        ServerPlayerFruitController controller = new ServerPlayerFruitController(player);
        fruitControllers.put(connectionId, controller);
        fruitConnections.put(player.getId(), connectionId);
    }

    @Override
    public ServerShip removeControllers(int connectionId) {
        // Each reverse entry is found through the removed controller's object id. A connection
        // with no controller of one kind therefore skips that kind's reverse removal.
        ServerPlayerFruitController fruitController = fruitControllers.remove(connectionId);
        if (fruitController != null) {
            fruitConnections.remove(fruitController.getFruit().getId());
        }

        ServerPlayerShipController shipController = shipControllers.remove(connectionId);
        if (shipController != null) {
            shipConnections.remove(shipController.getShip().getId());
            // A null return means the connection had no ship controller, even if a fruit
            // controller was just removed for it.
            return shipController.getShip();
        }
        return null;
    }

    @Override
    public ServerPlayerShipController getShipController(int connectionId) {
        return shipControllers.get(connectionId);
    }

    @Override
    public ServerPlayerFruitController getFruitController(int connectionId) {
        return fruitControllers.get(connectionId);
    }

    @Override
    public Integer getShipConnection(long ship) {
        return shipConnections.get(ship);
    }

    @Override
    public Integer getFruitConnection(long fruit) {
        return fruitConnections.get(fruit);
    }

    @Override
    public void forEachShip(Consumer<ServerPlayerShipController> consumer) {
        shipControllers.forEach(consumer);
    }

    @Override
    public void forEachFruit(Consumer<ServerPlayerFruitController> consumer) {
        fruitControllers.forEach(consumer);
    }

    @Override
    public void clear() {
        shipControllers.clear();
        fruitControllers.clear();
    }
}
