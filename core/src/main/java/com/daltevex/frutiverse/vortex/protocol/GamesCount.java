/*
 * Vortex message with the running game count and the registered clusters' limit.
 */
package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Number of running games and the most games the registered clusters can run
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class GamesCount {
    private int count;
    private int maximum;
}
