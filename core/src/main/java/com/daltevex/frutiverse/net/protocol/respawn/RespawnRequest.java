/*
 * Holds no fields, so an instance carries nothing beyond its type.
 */
package com.daltevex.frutiverse.net.protocol.respawn;

public class RespawnRequest {
}
