/*
 * Sending side of a client: objects go out over TCP or UDP.
 */
package com.daltevex.gamecore.net.client;

public interface Sender {
    void sendTCP(Object sentObject);

    void sendUDP(Object sentObject);
}
