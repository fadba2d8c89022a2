/*
 * Outbound messaging over TCP or UDP: to every tracked connection, to one connection ID, or to all
 * but one.
 */
package com.daltevex.gamecore.net.server;

public interface Sender {

    void sendToAllTCP(Object message);

    void sendToAllUDP(Object message);

    void sendToTCP(int connectionId, Object message);

    void sendToUDP(int connectionId, Object message);

    void sendToAllExceptTCP(int exceptConnId, Object message);
}
