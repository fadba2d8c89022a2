/*
 * Base class for rocket steering. The final execute method skips any step in which the rocket has
 * no target, and otherwise calls the subclass's doExecute. Equality and hash code depend only on
 * the rocket, so controllers that drive the same rocket compare equal.
 */
package com.daltevex.frutiverse.server.controller.rocket;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.gamecore.world.object.GameObject;

public abstract class RocketController {

    protected final Rocket rocket;

    public RocketController(Rocket rocket) {
        this.rocket = rocket;
    }

    /**
     * Final, so every subclass's doExecute runs only when getTarget was non-null at the start of
     * the step; getTargetPosition relies on that.
     */
    public final void execute(float timeStep) {
        GameObject target = rocket.getTarget();
        if (target == null) {
            return;
        }

        doExecute(timeStep);
    }

    protected abstract void doExecute(float timeStep);

    protected Vector2 getTargetPosition() {
        GameObject target = rocket.getTarget();
        return target.getMassCenter();
    }

    /**
     * canEqual accepts any RocketController. So an agile and an interplanetary controller for the
     * same rocket are equal, and two controllers with null rockets are too.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RocketController)) return false;
        final RocketController other = (RocketController) o;
        if (!other.canEqual(this)) return false;
        if (this.rocket == null ? other.rocket != null : !this.rocket.equals(other.rocket)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RocketController;
    }

    @Override
    public int hashCode() {
        // Example: with a null rocket the result is 1 * 59 + 43 = 102.
        final int PRIME = 59;
        int result = 1;
        final Object $rocket = this.rocket;
        result = result * PRIME + ($rocket == null ? 43 : $rocket.hashCode());
        return result;
    }
}
