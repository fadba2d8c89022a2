/*
 * Vortex message with the number of connected game clients.
 */
package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Number of game clients connected to Vortex
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class ClientsCount {
    private int count;
}
