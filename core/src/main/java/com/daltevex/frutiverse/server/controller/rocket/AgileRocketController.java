/*
 * Steers a rocket toward its target's mass center each step. Arrive produces a linear acceleration
 * that is applied as a force. The rocket's angle is then snapped to its velocity direction, and
 * Face produces an angular acceleration that is applied as a torque. Both behaviours read the
 * rocket's steerable view.
 */
package com.daltevex.frutiverse.server.controller.rocket;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.behaviors.Arrive;
import com.badlogic.gdx.ai.steer.behaviors.Face;
import com.badlogic.gdx.ai.steer.behaviors.Pursue;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.gamecore.ai.Location;
import com.daltevex.gamecore.ai.SteerableWrapper;

public class AgileRocketController extends RocketController {

    private Arrive<Vector2> arrive;
    private Face<Vector2> face;
    private Pursue<Vector2> pursue;

    public AgileRocketController(Rocket rocket) {
        super(rocket);
        this.arrive = new Arrive<>(rocket.getSteerable());
        // A tight align tolerance and small deceleration radius (in radians) keep Face turning
        // until the heading is very close to the target direction.
        this.face = new Face<>(rocket.getSteerable()).setAlignTolerance(0.001f).setDecelerationRadius(0.05f);
        this.pursue = new Pursue<>(rocket.getSteerable(), new SteerableWrapper(rocket.getTarget()));
    }

    @Override
    protected void doExecute(float timeStep) {
        Vector2 target = getTargetPosition();
        // New Location objects are built every step because the target's mass center moves.
        arrive.setTarget(new Location(target));
        face.setTarget(new Location(target));

        SteeringAcceleration<Vector2> output = new SteeringAcceleration<>(new Vector2());
        arrive.calculateSteering(output);
        rocket.applyForceToCenter(output.linear);
        // Heading is forced to the velocity direction; for a zero velocity angleRad yields 0.
        rocket.setAngleRad(rocket.getLinearVelocity().angleRad());

        // The same output is reused; Face writes the angular part that is applied next.
        face.calculateSteering(output);
        rocket.applyTorque(output.angular);
    }
}
