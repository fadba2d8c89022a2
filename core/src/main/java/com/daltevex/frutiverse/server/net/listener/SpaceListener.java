/*
 * Broadcasts world events from the event bus to clients. Object removals, planet and asteroid
 * snapshots and destruction, planet vertices, respawn start and finish, and hook rope spawn and
 * removal go to every client over TCP. Dynamic solar system snapshots go to every client over UDP,
 * and UdpData carries a payload for one connection over UDP. It registers on the bus in its
 * constructor and must be disposed to unregister.
 */
package com.daltevex.frutiverse.server.net.listener;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.net.protocol.RemoveObject;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidDestructionSnapshot;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidSnapshot;
import com.daltevex.frutiverse.net.protocol.hook.HookRopeRemove;
import com.daltevex.frutiverse.net.protocol.hook.HookRopeSpawn;
import com.daltevex.frutiverse.net.protocol.planet.PlanetDestruction;
import com.daltevex.frutiverse.net.protocol.planet.PlanetSnapshot;
import com.daltevex.frutiverse.net.protocol.planet.PlanetVertices;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnFinished;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnStart;
import com.daltevex.frutiverse.net.protocol.snapshot.DynamicSolarSystemSnapshot;
import com.daltevex.frutiverse.server.net.UdpData;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.server.Sender;
import com.daltevex.gamecore.service.EventBusService;

import org.greenrobot.eventbus.Subscribe;

public class SpaceListener implements Disposable {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    private final Sender sender;

    public SpaceListener(Sender sender) {
        this.sender = sender;
        eventBusService.register(this);
    }

    @Subscribe
    public void onRemoveObject(RemoveObject remove) {
        sender.sendToAllTCP(remove);
    }

    @Subscribe
    public void onPlanetSnapshot(PlanetSnapshot snapshot) {
        sender.sendToAllTCP(snapshot);
    }

    @Subscribe
    public void onPlanetDestruction(PlanetDestruction destruction) {
        sender.sendToAllTCP(destruction);
    }

    @Subscribe
    public void onPlanetVertices(PlanetVertices vertices) {
        sender.sendToAllTCP(vertices);
    }

    @Subscribe
    public void onAsteroidSnapshot(AsteroidSnapshot snapshot) {
        sender.sendToAllTCP(snapshot);
    }

    @Subscribe
    public void onAsteroidDestructionSnapshot(AsteroidDestructionSnapshot destruction) {
        sender.sendToAllTCP(destruction);
    }

    @Subscribe
    public void onRespawnStart(RespawnStart start) {
        sender.sendToAllTCP(start);
    }

    @Subscribe
    public void onRespawnFinished(RespawnFinished finished) {
        sender.sendToAllTCP(finished);
    }

    @Subscribe
    public void onDynamicSolarSystemSnapshot(DynamicSolarSystemSnapshot snapshot) {
        // This is the only broadcast sent over UDP, which guarantees neither delivery nor order.
        // The TCP events above arrive reliably and in order on each connection.
        sender.sendToAllUDP(snapshot);
    }

    @Subscribe
    public void onHookRopeSpawn(HookRopeSpawn spawn) {
        sender.sendToAllTCP(spawn);
    }

    @Subscribe
    public void onHookRopeRemove(HookRopeRemove remove) {
        sender.sendToAllTCP(remove);
    }

    @Subscribe
    public void onUdpData(UdpData data) {
        // Unlike every other handler here, this one sends to a single client. The connection id
        // and the payload both come from the UdpData event, and the payload object is sent as it
        // is.
        sender.sendToUDP(data.getConnectionId(), data.getData());
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }
}
