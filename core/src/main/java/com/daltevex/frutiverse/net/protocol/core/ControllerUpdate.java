/*
 * Pilot input message as a Lombok value; the builder and no-args constructor let both client and
 * Kryo create it.
 */
package com.daltevex.frutiverse.net.protocol.core;

import com.badlogic.gdx.math.Vector2;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One frame of ship input sent from the pilot's client. Held inputs (rotation, thrust, target,
 * fire, boost) stay in force until the next update; toggleEngine, toggleWeapon, weapon and
 * exitShip are one-shot requests that the server clears once applied.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ControllerUpdate {
    private boolean rotateLeft;
    private boolean rotateRight;
    /**
     * Thrust amount as a float, not an on or off flag.
     */
    private float thrust;
    private Vector2 target;
    /**
     * Point to turn toward, used together with rotateToTarget.
     */
    private Vector2 rotationTarget;
    private boolean rotateToTarget;
    private boolean fire;
    private boolean boost;
    private boolean toggleEngine;
    /**
     * Direction to step through the weapons; 0 means no change.
     */
    private int toggleWeapon;
    /**
     * Index of the weapon to select; -1 means no selection, also when the builder leaves it out.
     */
    @Builder.Default
    private int weapon = -1;
    private boolean exitShip;
}
