/*
 * Extends the core connection registry so that dropping a connection also removes that player from
 * the world. The ship controller bound to the connection id is removed, and if there was one, its
 * ship and owning fruit leave the level and the player count drops. When the last connection goes,
 * an EmptyServerEvent is posted on the event bus. The GameServer must be injected through
 * setGameServer before such a disconnect, since the count is decremented through it.
 */
package com.daltevex.frutiverse.server.net;

import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.server.ConnectionsManagerCore;
import com.daltevex.gamecore.service.EventBusService;

public class ConnectionsManager extends ConnectionsManagerCore {
    private final ControllerService controllerService = ContextManager.getService(ControllerService.class);
    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    private GameServer gameServer;

    @Override
    public void disconnect(int id) {
        super.disconnect(id);
        Ship ship = controllerService.removeControllers(id);
        if (ship != null) {
            gameServer.decPlayers();
            spaceService.getLevel().remove(ship);
            Fruit fruit = ship.getOwner();
            if (fruit != null) {
                spaceService.getLevel().remove(fruit);
            }
        }

        if (connections.isEmpty()) {
            eventBusService.post(new EmptyServerEvent());
        }
    }

    public boolean isActive(int connectionId) {
        return connections.contains(connectionId);
    }

    public void setGameServer(GameServer gameServer) {
        this.gameServer = gameServer;
    }
}
