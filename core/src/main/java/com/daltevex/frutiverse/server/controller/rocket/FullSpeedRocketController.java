/*
 * Turns a rocket toward its target's mass center using Face torque, then swings the current
 * velocity onto the rocket's heading. No linear force is applied, so the rocket's speed is neither
 * raised nor lowered here, only redirected.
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

public class FullSpeedRocketController extends RocketController {

    private Arrive<Vector2> arrive;
    private Face<Vector2> face;
    private Pursue<Vector2> pursue;
    private Vector2 tempVel = new Vector2();

    public FullSpeedRocketController(Rocket rocket) {
        super(rocket);
        this.arrive = new Arrive<>(rocket.getSteerable());
        // A looser tolerance and wider deceleration radius than the agile controller's, so turning
        // eases off earlier.
        this.face = new Face<>(rocket.getSteerable()).setAlignTolerance(0.01f).setDecelerationRadius(0.5f);
        this.pursue = new Pursue<>(rocket.getSteerable(), new SteerableWrapper(rocket.getTarget()));
        this.pursue.setMaxPredictionTime(0.1f);
    }

    @Override
    protected void doExecute(float timeStep) {
        Vector2 target = getTargetPosition();
        arrive.setTarget(new Location(target));
        face.setTarget(new Location(target));

        SteeringAcceleration<Vector2> output = new SteeringAcceleration<>(new Vector2());

        // Velocity is captured before the torque is applied. setAngleRad later keeps its length;
        // for example, (3, 4) with heading 0 becomes (5, 0).
        tempVel.set(rocket.getLinearVelocity());
        face.calculateSteering(output);
        rocket.applyTorque(output.angular);

        // keep the speed, only turn the velocity to where the rocket faces
        rocket.setLinearVelocity(tempVel.setAngleRad(rocket.getAngleRad()));
    }
}
