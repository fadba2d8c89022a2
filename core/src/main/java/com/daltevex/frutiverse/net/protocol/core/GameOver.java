/*
 * Game end message naming the fraction that lost its base.
 */
package com.daltevex.frutiverse.net.protocol.core;

import com.daltevex.frutiverse.core.fraction.Fraction;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Ends the game; fraction is the one whose base was destroyed.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GameOver {
    private Fraction fraction;
}
