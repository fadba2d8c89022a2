/*
 * Empty event type with no data; the class alone identifies the event.
 */
package com.daltevex.frutiverse.client.net.event;

public class StartGame {
}
