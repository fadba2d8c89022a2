/*
 * Handles a client's request to place a building. It takes the player's fraction from the fruit
 * controller and the cargo from the ship controller, both found by connection id. It then pays the
 * copper cost from that cargo, spawns the building in the current level, and broadcasts the
 * building's snapshot. A missing type or location, controller, fruit, ship or inventory makes the
 * request be ignored silently, with no reply to the client.
 */
package com.daltevex.frutiverse.server.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.inventory.Inventory;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.net.protocol.building.BuildRequest;
import com.daltevex.frutiverse.net.protocol.building.BuildingSnapshot;
import com.daltevex.frutiverse.server.controller.ServerPlayerFruitController;
import com.daltevex.frutiverse.server.controller.ServerPlayerShipController;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.net.server.Sender;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class BuildRequestHandler implements Handler<BuildRequest> {

    private final ControllerService controllerService = ContextManager.getService(ControllerService.class);
    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    private final Sender sender;

    public BuildRequestHandler(Sender sender) {
        this.sender = sender;
    }

    @Override
    public void handle(Connection connection, BuildRequest request) {
        BuildingType type = request.getType();
        if (type == null || request.getLocation() == null) {
            return;
        }
        Fraction fraction = getFraction(connection.getID());
        Inventory cargo = getCargo(connection.getID(), request);
        if (fraction == null || cargo == null) {
            return;
        }
        // Spending down to zero is allowed. With 10 copper and a cost of 10, the building is
        // placed and 0 remains; with 9 copper nothing happens and nothing is sent back.
        if (cargo.getCooper() >= type.getCooperCost()) {
            cargo.decCooper(type.getCooperCost());

            Building building = new Building(type, fraction);

            SpawnInfo<Building> info = SpawnInfo.<Building>builder()
                    .gameObject(building)
                    .location(request.getLocation())
                    .build();

            spaceService.getLevel().add(info);
            // The snapshot goes to all clients, including the requester, so every client learns of
            // the new building.
            sender.sendToAllTCP(BuildingSnapshot.forBuilding(building));
        }
    }

    private Inventory getCargo(int connId, BuildRequest request) {
        // Only the SHIP source yields an inventory; any other source returns null, which makes
        // handle drop the request.
        if (request.getSource() == BuildRequest.Source.SHIP) {
            ServerPlayerShipController controller = controllerService.getShipController(connId);
            if (controller == null) {
                return null;
            }
            ServerShip ship = controller.getShip();
            return ship != null ? ship.getInventory() : null;
        }
        return null;
    }

    private Fraction getFraction(int connId) {
        ServerPlayerFruitController controller = controllerService.getFruitController(connId);
        if (controller == null) {
            return null;
        }
        ServerFruit fruit = controller.getFruit();
        return fruit != null ? fruit.getFraction() : null;
    }
}
