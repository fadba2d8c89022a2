/*
 * Callback for one received message type, with its source connection.
 */
package com.daltevex.gamecore.net;

import com.esotericsoftware.kryonet.Connection;

public interface Handler<T> {

    void handle(Connection connection, T request);

}
