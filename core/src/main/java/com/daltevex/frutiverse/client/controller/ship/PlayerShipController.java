/*
 * Drives the ship the player's fruit is in, both sending input and applying it locally after a
 * delay. Each frame handle resizes a FIFO of ControllerUpdates toward a length derived from
 * average ping and frame rate. While the fruit is pilot, it gets a fresh update from the subclass
 * and posts it on the event bus. The update is queued, and the oldest queued one is applied
 * through ShipMovementHandler. After moving, the ship is pulled toward the latest server snapshot,
 * or snapped to it when it has drifted too far.
 */
package com.daltevex.frutiverse.client.controller.ship;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.behaviors.Arrive;
import com.badlogic.gdx.ai.steer.limiters.LinearAccelerationLimiter;
import com.badlogic.gdx.ai.steer.limiters.LinearLimiter;
import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.frutiverse.client.service.MultiplayerManagementService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.core.space.ship.ShipMovementHandler;
import com.daltevex.frutiverse.net.protocol.core.ControllerUpdate;
import com.daltevex.gamecore.ai.Location;
import com.daltevex.gamecore.ai.PlainVelocityProvider;
import com.daltevex.gamecore.ai.steer.behavior.MatchVelocity;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.util.AverageCalculator;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.daltevex.gamecore.world.object.ObjectLocation;

import java.util.LinkedList;

public abstract class PlayerShipController implements Disposable {

    private final Logger log = LoggerUtil.getGameLogger();

    private final MultiplayerManagementService mms;
    private final EventBusService eventBusService;

    protected final ClientShip ship;
    protected final ClientFruit fruit;

    private final ShipMovementHandler moveHandler;

    private Arrive<Vector2> arrive;
    private Location arriveTarget;

    private MatchVelocity matchVelocity;
    private PlainVelocityProvider snapVelocity;

    /**
     * Static, so every controller adds to the same correction-distance statistic.
     */
    public static AverageCalculator correctionDistanceAverage = new AverageCalculator(5);

    /**
     * Updates waiting to be applied; the number queued is the local input delay in frames.
     */
    private LinkedList<ControllerUpdate> updatesBuffer = new LinkedList<>();
    private ControllerUpdate update;

    private float lastDelta;

    public PlayerShipController( ClientShip ship, ClientFruit fruit ) {
        this.mms = ContextManager.getService(MultiplayerManagementService.class);
        this.eventBusService = ContextManager.getService(EventBusService.class);

        this.ship = ship;
        this.fruit = fruit;

        this.moveHandler = new ShipMovementHandler(ship);

        this.arriveTarget = new Location();

        this.arrive = new Arrive<Vector2>(ship.getSteerable(), arriveTarget);
        this.arrive.setDecelerationRadius(0.1f);
        this.arrive.setArrivalTolerance(0.00001f);
        this.arrive.setLimiter(new LinearLimiter(ship.getMaxLinearAcceleration() * 1.2f, ship.getMaxBoostSpeed() * 2));
        this.arrive.setTimeToTarget(0.2f);

        this.snapVelocity = new PlainVelocityProvider();

        this.matchVelocity = new MatchVelocity(ship, new LinearAccelerationLimiter(100), snapVelocity);
        this.matchVelocity.setTimeToTarget(0.1f);

        // Seeding with an empty update makes the first frame apply nothing and starts the queue
        // one entry deep.
        updatesBuffer.add(ControllerUpdate.builder().build());
    }

    public void handle( float timeStep ) {
        // Resizing happens before this frame's update is queued, and changes the queue by at most
        // one entry.
        updatesBuffer();

        // When the fruit is not the pilot, the value popped last frame is queued again as a copy
        // without its one-shot actions.
        if (ship.isPilot(fruit)) {
            update = getUpdate(timeStep);
            eventBusService.post(update);
        } else {
            update = copyUpdate(update);
        }

        // Leaving the ship is acted on as soon as the update is made, not when it later comes out
        // of the queue.
        if (update.isExitShip()) {
            ship.setPilot(null);
            fruit.setShip(null);
        }

        // Add then pop: the applied update is the oldest one, so an update takes effect as many
        // frames later as there were entries queued ahead of it.
        updatesBuffer.add(update);
        update = updatesBuffer.pop();

        // Boost follows the applied update every frame, while the engine flips only on a frame
        // whose update asks for it.
        ship.getBoost().setEnabled(update.isBoost());

        if (update.isToggleEngine()) {
            ship.toggleEngine();
        }

        moveHandler.applyUpdate(update);
        moveHandler.handle(timeStep);

        adjustPosition(timeStep);
    }

    protected abstract ControllerUpdate getUpdate( float timeStep );

    /**
     * Blends the ship toward the server snapshot and does nothing until a snapshot exists. A
     * squared position gap over 1.4 (about 1.18 units) snaps position, angle and velocity.
     * Otherwise the wrapped angle gap is closed by 10% per frame, or snapped past 0.4 rad,
     * velocity is copied, and position moves 5% of its gap; a 0.8 unit gap shrinks by 0.04 this
     * frame.
     */
    private void adjustPosition( float timeStep ) {
        ObjectLocation snapLoc = ship.getSnapshotLocation();
        if (snapLoc == null) {
            return;
        }

        // calculate delta between snapshot position and current position
        snapPos.set(snapLoc.getPosition());
        pos.set(ship.getPosition());

        // if it's too big - hard set
        if (snapPos.dst2(pos) > 1.4f) {
            ship.setPosition(snapPos);
            ship.setAngleRad(snapLoc.getAngleRad());
            ship.setLinearVelocity(snapLoc.getVelocity());
            return;
        }

        // calculate delta between snapshot angle and current angle
        float angDel = ArithmeticUtils.wrapAngleAroundZero(snapLoc.getAngleRad() - ship.getAngleRad());

        // if it's too big - hard set
        if (Math.abs(angDel) > 0.4f) {
            ship.setAngleRad(snapLoc.getAngleRad());
        } else {
            // update angle
            angDel *= 0.1f;
            ship.setAngleRad(ship.getAngleRad() + angDel);
        }

        // update velocity
        ship.setLinearVelocity(snapLoc.getVelocity());

        // update position
        Vector2 delta = snapPos.sub(pos);
        // Recorded before scaling, so the statistic holds the full gap; snapPos.sub has already
        // overwritten snapPos, which is not read again here.
        PlayerShipController.correctionDistanceAverage.add(delta.len());
        delta.scl(0.05f);
        pos.add(delta);
        ship.setPosition(pos);
    }

    private void adjustPosition2() {
        ObjectLocation snapLoc = ship.getSnapshotLocation();
        if (snapLoc == null) {
            return;
        }

        // calculate delta between snapshot angle and current angle
        float angDel = ArithmeticUtils.wrapAngleAroundZero(snapLoc.getAngleRad() - ship.getAngleRad());

        // if it's too big - hard set
        if (Math.abs(angDel) > 0.6f) {
            ship.setAngleRad(snapLoc.getAngleRad());
        } else {
            // update angle
            angDel = MathUtils.clamp(angDel, -0.02f, 0.02f);

            ship.setAngleRad(ship.getAngleRad() + angDel);
        }

        Vector2 snapPos = snapLoc.getPosition().cpy();
        Vector2 pos = ship.getPosition();

        // if the position delta is too big - hard set
        if (snapPos.dst2(pos) > 2f) {
            ship.setPosition(snapPos);
            ship.setAngleRad(snapLoc.getAngleRad());
            ship.setLinearVelocity(snapLoc.getVelocity());
            return;
        }

        Vector2 delta = snapPos.sub(pos);

        float len = delta.len();

        if (len > 0.5f) {
            arrive.getLimiter().setMaxLinearAcceleration(ship.getMaxLinearAcceleration() * 10);
        } else {
            arrive.getLimiter().setMaxLinearAcceleration(ship.getMaxLinearAcceleration() * 1.2f);
        }

        PlayerShipController.correctionDistanceAverage.add(len);

        arriveTarget.setPosition(snapLoc.getPosition().cpy());
        SteeringAcceleration<Vector2> out2 = new SteeringAcceleration<Vector2>(new Vector2());
        arrive.calculateSteering(out2);

        ship.applyForceToCenter(out2.linear);

        snapVelocity.setLinearVelocity(snapLoc.getVelocity().cpy().add(delta));

        SteeringAcceleration<Vector2> out = new SteeringAcceleration<Vector2>(new Vector2());
        matchVelocity.calculateSteering(out);

        ship.applyForceToCenter(out.linear);
    }

    /**
     * Scratch vectors reused by adjustPosition so the per-frame correction allocates none; their
     * contents mean nothing outside one call.
     */
    private Vector2 snapPos = new Vector2();
    private Vector2 pos = new Vector2();

    /**
     * Target length is ping in ms times frames per second over 1000, plus 3, in integer maths: 100
     * ms at 60 fps gives 6000 / 1000 + 3 = 9. Only one entry is added or dropped per call, so the
     * queue walks toward the target over several frames.
     */
    private void updatesBuffer() {
        int size = mms.getAveragePing() * Gdx.graphics.getFramesPerSecond() / 1000 + 3;
        int currentSize = updatesBuffer.size();

        if (size < currentSize) {
            // Drops the first entry without a one-shot action (engine toggle, weapon toggle,
            // weapon choice or exit), so those actions are not thrown away; if every entry carries
            // one, nothing is removed this frame.
            for (int idx = 0; idx < updatesBuffer.size(); idx++) {
                ControllerUpdate update = updatesBuffer.get(idx);
                if (update.isToggleEngine() ||
                        update.getToggleWeapon() != 0 ||
                        update.getWeapon() != -1 ||
                        update.isExitShip()) {
                    continue;
                }

                updatesBuffer.remove(idx);
                return;
            }

        } else if (size > currentSize) {
            // Padding repeats the newest update as a copy, which carries none of the one-shot
            // actions, so they are not applied twice.
            ControllerUpdate last = copyUpdate(updatesBuffer.getLast());
            updatesBuffer.add(last);
        }
    }

    /**
     * Copies only the held inputs; toggleEngine, toggleWeapon, weapon, exitShip and rotationTarget
     * are not carried over.
     */
    private ControllerUpdate copyUpdate( ControllerUpdate update ) {
        return ControllerUpdate.builder()
                .rotateLeft(update.isRotateLeft())
                .rotateRight(update.isRotateRight())
                .thrust(update.getThrust())
                .target(update.getTarget())
                .rotateToTarget(update.isRotateToTarget())
                .fire(update.isFire())
                .boost(update.isBoost())
                .build();
    }


}
