/*
 * Flies a rocket along a GravityFlowField built from the current solar system and the rocket's
 * target. Each step it looks up the flow direction at the rocket's position and sets a desired
 * velocity of maximum linear speed in that direction. MatchVelocity turns that into a force, and
 * RotateToAngle turns the same direction into torque, so heading and travel agree. The solar
 * system is read from SpaceService once, in the constructor.
 */
package com.daltevex.frutiverse.server.controller.rocket;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.server.ai.GravityFlowField;
import com.daltevex.frutiverse.server.ai.ship.behavior.RotateToAngle;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.gamecore.ai.PlainVelocityProvider;
import com.daltevex.gamecore.ai.steer.behavior.MatchVelocity;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.world.object.PositionProvider;

public class InterplanetaryRocketController extends RocketController {

    private final SolarSystem system;
    private final PositionProvider target;
    /**
     * One output object is shared by both behaviours; the linear part is applied before
     * orientation runs.
     */
    private final SteeringAcceleration<Vector2> out = new SteeringAcceleration<>(new Vector2());

    private final GravityFlowField flowField;
    /**
     * Field initializers run after super(rocket), so rocket is set here. The magnitude stays at
     * max linear speed, and only its angle changes later.
     */
    private final PlainVelocityProvider targetVelocity = new PlainVelocityProvider(
            new Vector2(rocket.getLimiter().getMaxLinearSpeed(), 0));
    private final MatchVelocity matchVelocity;
    private final RotateToAngle orientation;

    public InterplanetaryRocketController(Rocket rocket) {
        super(rocket);

        this.system = ContextManager.getService(SpaceService.class).getLevel();
        this.target = rocket.getTarget();

        // The field is built once for the target held at construction; a later target change on
        // the rocket is not seen by it.
        flowField = new GravityFlowField(system, target);

        matchVelocity = new MatchVelocity(rocket, rocket.getLimiter(), targetVelocity);
        orientation = new RotateToAngle(rocket.getSteerable());
        orientation.setAlignTolerance(0.01f);
        orientation.setDecelerationRadius(0.8f);
        orientation.setTimeToTarget(0.1f);
    }

    @Override
    protected void doExecute(float timeStep) {
        Vector2 dir = flowField.lookup(rocket.getPosition());
        // Example: a flow direction of (0, 2) has angle PI/2, so the desired velocity (max, 0)
        // becomes (0, max).
        targetVelocity.getLinearVelocity().setAngleRad(dir.angleRad());

        matchVelocity.calculateSteering(out);
        rocket.applyForceToCenter(out.linear);

        orientation.setDesiredAngleRad(dir.angleRad());
        orientation.calculateSteering(out);
        rocket.applyTorque(out.angular);
    }
}
