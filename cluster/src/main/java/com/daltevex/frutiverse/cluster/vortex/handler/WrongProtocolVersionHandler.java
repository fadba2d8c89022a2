/*
 * Logs an error and ends the cluster process with exit status 31 when the vortex rejects its
 * protocol version. Exiting stops the registration timer from retrying with an incompatible
 * version.
 */
package com.daltevex.frutiverse.cluster.vortex.handler;

import com.badlogic.gdx.utils.Logger;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.vortex.protocol.WrongProtocolVersion;
import com.daltevex.gamecore.net.Handler;

public class WrongProtocolVersionHandler implements Handler<WrongProtocolVersion> {
    private final Logger log;

    public WrongProtocolVersionHandler(Logger log) {
        this.log = log;
    }

    @Override
    public void handle(Connection connection, WrongProtocolVersion message) {
        log.error("Wrong cluster version!");
        System.exit(31);
    }
}
