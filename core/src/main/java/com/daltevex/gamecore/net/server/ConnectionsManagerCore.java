/*
 * Tracks the IDs of active connections, which the server's broadcast sends walk: add records an
 * ID, disconnect drops it, and forEachActiveConnection visits the current ones.
 */
package com.daltevex.gamecore.net.server;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.gamecore.utils.Executor;
import com.daltevex.gamecore.utils.ReadWriteSet;

import java.util.function.Consumer;

public class ConnectionsManagerCore {

    protected ReadWriteSet<Integer> connections = new ReadWriteSet<>();

    public final void add(Connection connection) {
        add(connection, () -> {
        });
    }

    public void add(Connection connection, Executor callback) {
        // The ID is stored before the callback runs, so the callback already sees the connection
        // as active.
        connections.add(connection.getID());
        callback.execute();
    }

    public void disconnect(int id) {
        connections.remove(id);
    }

    public void forEachActiveConnection(Consumer<Integer> consumer) {
        connections.forEach(consumer);
    }
}
