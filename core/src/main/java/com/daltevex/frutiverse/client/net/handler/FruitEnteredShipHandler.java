/*
 * Puts a fruit into a ship when the server reports that it entered. Both objects are looked up by
 * id in the current level, and the message is dropped if either is unknown. The fruit is moved to
 * the ship's position and velocity with angle zero. A callback then links pilot and ship,
 * deactivates the fruit and, for the local player, focuses the camera on the ship.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.CameraPositionUpdater;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.space.SolarSystem;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.net.protocol.fruit.FruitEnteredShip;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class FruitEnteredShipHandler implements Handler<FruitEnteredShip> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    private final CameraPositionUpdater camUpdater = ContextManager.getService(CameraPositionUpdater.class);

    @Override
    public void handle(Connection connection, FruitEnteredShip enter) {
        SolarSystem system = spaceService.getLevel();

        // Casting null succeeds, so a missing object reaches the checks below; an object of
        // another type would throw ClassCastException.
        ClientShip ship = (ClientShip) system.getObject(enter.getShip());
        ClientFruit fruit = (ClientFruit) system.getObject(enter.getFruit());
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
                    if (fruit.equals(spaceService.getPlayer())) {
                        camUpdater.focusShip();
                    }
                    ship.setPilot(fruit);
                    fruit.setShip(ship);
                    fruit.setActive(false);
                })
                .build();

        system.update(update);
    }
}
