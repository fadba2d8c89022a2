/*
 * Turns stored player input into forces on a fruit's physics body. Each handle call first applies
 * turning torque: a spin at the rate set by setRotationDir, or braking when that rate is zero. It
 * then adds an aligning torque toward an angle taken from the fruit's hook or its gravity source,
 * and finally pushes the body along the direction stored by setMoveDir. The setters only store
 * input, so it takes effect on the next handle call.
 */
package com.daltevex.frutiverse.core.space.fruit;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.limiters.AngularLimiter;
import com.badlogic.gdx.ai.steer.limiters.LinearAccelerationLimiter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.server.ai.ship.behavior.RotateToAngle;
import com.daltevex.gamecore.ai.PlainVelocityProvider;
import com.daltevex.gamecore.ai.steer.behavior.MatchVelocity;
import com.daltevex.gamecore.ai.steer.behavior.Rotate;
import com.daltevex.gamecore.ai.steer.behavior.StopRotation;
import com.daltevex.gamecore.utils.VectorUtil;

@SuppressWarnings("Duplicates")
public class FruitMovementHandler {
    private final Fruit         fruit;
    private final StopRotation  stopRotation;
    private final Rotate        rotate;
    private final RotateToAngle rotateToAngle;
    private final PlainVelocityProvider  moveVelocity;
    private final MatchVelocity moveToTarget;

    /**
     * Turning input clamped to [-1, 1]; the default 0 makes rotate brake the spin instead.
     */
    private float rotationDir;
    /**
     * Stored push direction that move scales by the fruit's maximum linear acceleration on every
     * step.
     */
    private Vector2 moveDir = new Vector2();

    public FruitMovementHandler(Fruit fruit) {
        this.fruit = fruit;

        this.stopRotation = new StopRotation(fruit.getSteerable());

        this.rotate = new Rotate(fruit.getSteerable());

        this.moveVelocity = new PlainVelocityProvider();
        this.moveToTarget = new MatchVelocity(fruit, new LinearAccelerationLimiter(fruit.getMaxLinearAcceleration()), moveVelocity);
        moveToTarget.setTimeToTarget(0.1f);

        this.rotateToAngle = new RotateToAngle(fruit.getSteerable());
        rotateToAngle.setAlignTolerance(0.1f);
        rotateToAngle.setDecelerationRadius(0.5f);
        // Alignment torque is capped at 80% of the fruit's maximum angular acceleration, so a
        // maximum of 10 gives 8.
        rotateToAngle.setLimiter(new AngularLimiter(
                fruit.getMaxAngularAcceleration() * 0.8f, fruit.getMaxAngularSpeed()
        ));
    }

    public void handle(float timeStep) {
        rotate(timeStep);
        move(timeStep);
    }

    private void rotate(float timeStep) {
        SteeringAcceleration<Vector2> out = new SteeringAcceleration<>(new Vector2());

        // Both branches write into the same out, and its torque is applied before out is reused
        // for alignment.
        if (rotationDir == 0f) {
            stopRotation.calculateSteering(out);
        } else {
            rotate.setAngularForce(
                    rotationDir * fruit.getMaxAngularAcceleration()
            );
            rotate.calculateSteering(out);
        }
        fruit.applyTorque(out.angular);

        Float targetAngleRad = null;
        if (fruit.getHook() != null) {
            targetAngleRad  = fruit.getAngleToTarget(fruit.getHook().getHookRope().getMain());
        } else if (fruit.getGravitySource() != null) {
            float dst = fruit.getDistance(fruit.getGravitySource());
            // Within 2 units of the gravity source no alignment target is set, so only the input
            // torque acts.
            if (dst > 2f) {
                targetAngleRad  = VectorUtil.angleToTarget(fruit.getGravitySource().getPosition(), fruit.getPosition());
            }
        }

        if (targetAngleRad != null) {
            rotateToAngle.setDesiredAngleRad(targetAngleRad);
            rotateToAngle.calculateSteering(out);
            // This second torque adds to the first one in the same step instead of replacing it.
            fruit.applyTorque(out.angular);
        }
    }

    private void move(float timeStep) {
        Vector2 vel = fruit.getLinearVelocity();
        // The push stops once speed reaches four times the maximum linear speed; a maximum of 5
        // allows pushing only below 20.
        if (vel.len() < fruit.getMaxLinearSpeed() * 4){
            // cpy keeps the stored direction from being scaled in place.
            fruit.applyForceToCenter(moveDir.cpy().scl(fruit.getMaxLinearAcceleration()));
        }
    }

    public void setRotationDir(float rotationDir) {
        // An input of 3 is stored as 1, and -2 as -1.
        this.rotationDir = MathUtils.clamp(rotationDir, -1f, 1f);
    }

    public void setMoveDir(Vector2 moveDir, float rotation) {
        this.moveDir.set(moveDir);
        this.moveDir.limit(1f);
        if (fruit.getHook() == null) {
            // Without a hook the direction is turned by the caller's angle: (0, 1) turned by π/2
            // points along negative x.
            this.moveDir.rotateRad(rotation);
        } else {
            // With a hook the input is turned a quarter turn, (1, 0) becoming (0, -1), then by the
            // fruit's own angle, so it is read relative to the body.
            this.moveDir.x = moveDir.y;
            this.moveDir.y = -moveDir.x;
            this.moveDir.rotateRad(fruit.getAngleRad());
        }
    }
}
