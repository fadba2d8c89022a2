/*
 * Fruit input message, a Lombok value with builder and no-args constructor. move and target
 * default to zero vectors rather than null, so code reading them needs no null check.
 */
package com.daltevex.frutiverse.net.protocol.fruit;

import com.badlogic.gdx.math.Vector2;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One frame of input for a fruit outside its ship. fireHook, releaseHook and enterShip are
 * one-shot requests that the server clears once applied.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FruitControllerUpdate {
    /**
     * Move direction from the keys. Starts as a zero vector, like target, so the server can apply
     * an update made with the no-args constructor before the first client update arrives.
     */
    @Builder.Default
    private Vector2 move = new Vector2();
    /**
     * Camera rotation in radians; the move direction is turned by it.
     */
    private float rotation;
    /**
     * Turn direction: 1, -1 or 0.
     */
    private float rotate;
    /**
     * Aim point, also never null by default.
     */
    @Builder.Default
    private Vector2 target = new Vector2();
    /**
     * Held input, unlike the one-shot hook and enterShip requests.
     */
    private boolean fire;
    private boolean fireHook;
    private boolean releaseHook;
    /**
     * Id of the ship to enter, or null for none.
     */
    private Long enterShip;
}
