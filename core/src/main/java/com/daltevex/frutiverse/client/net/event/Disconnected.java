package com.daltevex.frutiverse.client.net.event;

/**
 * Event posted when the client disconnected from the server.
 */
public class Disconnected {
}
