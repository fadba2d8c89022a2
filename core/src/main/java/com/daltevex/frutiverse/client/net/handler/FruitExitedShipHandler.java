/*
 * Takes a fruit out of its ship when the server reports the exit. Both objects are found by id in
 * the current level, and the message is ignored if either is missing. The fruit is placed at the
 * ship's position and velocity with angle zero. A callback then clears the pilot link, reactivates
 * the fruit and, when the ship is the local player's, refocuses the camera on the fruit.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.CameraPositionUpdater;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.space.SolarSystem;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.net.protocol.fruit.FruitExitedShip;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class FruitExitedShipHandler implements Handler<FruitExitedShip> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    private final CameraPositionUpdater camUpdater = ContextManager.getService(CameraPositionUpdater.class);

    @Override
    public void handle(Connection connection, FruitExitedShip exit) {
        SolarSystem system = spaceService.getLevel();

        ClientShip ship = (ClientShip) system.getObject(exit.getShip());
        ClientFruit fruit = (ClientFruit) system.getObject(exit.getFruit());

        if (ship == null) {
            return;
        }
        if (fruit == null) {
            return;
        }

        SpawnInfo<ClientFruit> update = SpawnInfo.<ClientFruit>builder()
                .gameObject(fruit)
                .position(ship.getPosition())
                .velocity(ship.getLinearVelocity())
                .angleRad(0)
                .callback(f -> {
                    // Unlike the enter handler, this check compares against the player's ship
                    // rather than the player fruit.
                    if (ship.equals(spaceService.getPlayerShip())) {
                        camUpdater.focusFruit();
                    }
                    ship.setPilot(null);
                    fruit.setShip(null);
                    fruit.setActive(true);
                })
                .build();

        system.update(update);
    }
}
