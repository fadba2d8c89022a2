/*
 * Carries the outputs of one behavior call: turn by target point or force, thrust, boost, firing
 * and weapon index. weapon is an Integer, so it can stay null.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.badlogic.gdx.math.Vector2;

public class ShipControll {
    public Vector2 rotationTarget;
    public float angularForce;
    public float thrust;
    public boolean boost;
    public boolean fire;
    public Vector2 target;
    public Integer weapon;

    @Override
    public String toString() {
        return "ShipControll(rotationTarget=" + this.rotationTarget + ", angularForce=" + this.angularForce + ", thrust=" + this.thrust + ", boost=" + this.boost + ", fire=" + this.fire + ", target=" + this.target + ", weapon=" + this.weapon + ')';
    }
}
