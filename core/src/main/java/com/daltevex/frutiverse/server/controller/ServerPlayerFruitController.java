/*
 * Applies a player's FruitControllerUpdate to a server-side fruit in two phases. setUpdate stores
 * the update and at once runs the one-shot requests (enter ship, fire hook, release hook),
 * clearing each flag on the update so it is consumed once. handle, run each time step, reapplies
 * the continuous inputs from the stored update: target, bazookoid fire, movement and rope pull.
 * Because the update is kept between steps, those inputs keep acting until a new update replaces
 * it.
 */
package com.daltevex.frutiverse.server.controller;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.fruit.FruitMovementHandler;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.core.space.object.hook.HookRope;
import com.daltevex.frutiverse.net.protocol.fruit.FruitControllerUpdate;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.physic.event.EnterShip;
import com.daltevex.frutiverse.server.weapon.GrapplingHook;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;

public class ServerPlayerFruitController {

    private final EventBusService eventBusService;
    private final ServerFruit fruit;
    private final FruitMovementHandler moveHandler;
    /**
     * Starts with an empty update so handle can run before any client input has arrived.
     */
    private FruitControllerUpdate update = new FruitControllerUpdate();

    public ServerPlayerFruitController(ServerFruit fruit) {
        eventBusService = ContextManager.getService(EventBusService.class);

        this.fruit = fruit;
        this.moveHandler = new FruitMovementHandler(fruit);
    }

    public void handle(float timeStep) {
        // While the fruit is on board, all its own movement and rope control is skipped, including
        // handleHook.
        if (fruit.isOnBoard()) {
            return;
        }

        fruit.setTarget(update.getTarget());
        fruit.getBazookoid().setFire(update.isFire());
        moveHandler.setRotationDir(update.getRotate());
        moveHandler.setMoveDir(update.getMove(), update.getRotation());
        moveHandler.handle(timeStep);

        handleHook(timeStep);
    }

    private void handleHook(float timeStep) {
        Hook hook = fruit.getHook();
        if (hook != null) {
            HookRope rope = hook.getHookRope();
            // The vertical move input also drives the rope. Positive pulls the fruit toward the
            // rope's main point, negative pushes it away, and zero leaves the force at zero; the
            // same value is passed to changeLenght.
            float dir = update.getMove().y;
            float angle = fruit.getAngleToTarget(rope.getMain());

            // Example: with dir = 1 and a fruit-to-anchor angle of 0, the force is (rope force,
            // 0). With dir = -1 the angle becomes PI, so the force is (-rope force, 0).
            Vector2 force = Vector2.Zero;
            if (dir > 0) {
                force = new Vector2(rope.getForce(), 0).setAngleRad(angle);
            } else if (dir < 0) {
                force = new Vector2(rope.getForce(), 0).setAngleRad(angle + MathUtils.PI);
            }
            fruit.applyForceToCenter(force);
            rope.changeLenght(dir, timeStep);
        }
    }

    public void setUpdate(FruitControllerUpdate update) {
        this.update = update;
        handleEnterShip();
        handleHookUpdate();
    }

    private void handleEnterShip() {
        if (update.getEnterShip() != null) {
            eventBusService.post(new EnterShip(fruit, update.getEnterShip()));
            // Cleared on the update object so the same request is not posted again if this update
            // is passed in a second time.
            update.setEnterShip(null);
        }
    }

    private void handleHookUpdate() {
        GrapplingHook hook = fruit.getGrapplingHook();

        if (update.isFireHook()) {
            update.setFireHook(false);
            // The target is copied before firing so the hook uses the aim sent with this same
            // update.
            hook.setTarget(update.getTarget());
            hook.setFire(true);
        }

        if (update.isReleaseHook()) {
            update.setReleaseHook(false);
            hook.setRelease(true);
        }
    }

    public ServerFruit getFruit() {
        return fruit;
    }
}
