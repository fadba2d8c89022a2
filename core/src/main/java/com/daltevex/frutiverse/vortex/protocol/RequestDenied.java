/*
 * Denial message whose reason enum carries the text shown to the player.
 */
package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Informs that a request was refused, and why
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class RequestDenied {
    private Reason reason;

    /**
     * Why a request was refused; the text is shown to the player.
     */
    public enum Reason {
        UNKNOWN_GAME("Game not found."),
        GAME_FULL("Game is full.");

        /**
         * Fixed per constant; getText is the only way to read it.
         */
        private final String text;

        Reason(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
