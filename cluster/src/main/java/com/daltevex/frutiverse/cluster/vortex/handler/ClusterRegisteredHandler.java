/*
 * Handles the vortex's ClusterRegistered acknowledgement by logging it. The message's contents are
 * not read, and isRegistered relies on connection state rather than on this message.
 */
package com.daltevex.frutiverse.cluster.vortex.handler;

import com.badlogic.gdx.utils.Logger;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.vortex.protocol.ClusterRegistered;
import com.daltevex.gamecore.net.Handler;

public class ClusterRegisteredHandler implements Handler<ClusterRegistered> {
    private final Logger log;

    public ClusterRegisteredHandler(Logger log) {
        this.log = log;
    }

    @Override
    public void handle(Connection connection, ClusterRegistered message) {
        log.info("Cluster registered");
    }
}
