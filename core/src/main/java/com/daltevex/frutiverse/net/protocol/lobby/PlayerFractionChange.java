/*
 * Lobby message moving the entry with this id to another fraction.
 */
package com.daltevex.frutiverse.net.protocol.lobby;

import com.daltevex.frutiverse.core.fraction.Fraction;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The lobby player or bot with this id moves to the given fraction.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlayerFractionChange {
    private int id;
    private Fraction fraction;
}
