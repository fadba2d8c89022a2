/*
 * Outgoing UDP message bound to one connection id.
 */
package com.daltevex.frutiverse.server.net;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Message to send by UDP to one connection.
 */
@Data
@AllArgsConstructor
public class UdpData {
    private int connectionId;
    private Object data;
}
