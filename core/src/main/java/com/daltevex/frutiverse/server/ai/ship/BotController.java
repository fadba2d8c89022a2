/*
 * Drives one server-side AI ship each tick. handle first advances a state machine that chooses
 * between repairing, attacking enemy ships and attacking buildings. It then lets the behavior for
 * the current state fill a fresh ShipControll, and copies that control onto the ship and its
 * movement handler. The controller registers itself on the event bus when built, so dispose must
 * be called to unregister it. A RespawnFinished event carrying this ship's id sends it back to
 * IDLE.
 */
package com.daltevex.frutiverse.server.ai.ship;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.core.space.ship.ShipMovementHandler;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnFinished;
import com.daltevex.frutiverse.server.ai.ship.behavior.AttackBuilding;
import com.daltevex.frutiverse.server.ai.ship.behavior.FlighToRepair;
import com.daltevex.frutiverse.server.ai.ship.behavior.FlowAttackShip;
import com.daltevex.frutiverse.server.ai.ship.behavior.MoveToTarget;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;

import java.util.function.Consumer;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import org.greenrobot.eventbus.Subscribe;

/**
 * Class which controls AI ship, it has three main behaviors:
 * - attack buildings
 * - attack enemy ships
 * - retreat to repair spot when hp < 50%
 */
@EqualsAndHashCode(of = "ship")
public class BotController implements Disposable {

    @Getter
    private final ServerShip ship;

    private final ShipMovementHandler moveHandler;
    private final SpaceService spaceService;
    private final EventBusService eventBusService;

    /**
     * Every START_* state lasts exactly one handle call: it moves to its running state and runs
     * that behavior's setup, either finding a repair spot or picking a building. IDLE likewise
     * only picks a START_* state, so after leaving IDLE two calls pass before a behavior steers.
     */
    private State state = State.IDLE;

    private final MoveToTarget moveToTarget;
    private final AttackBuilding attackBuilding;
    private final FlighToRepair flighToRepair;
    private final FlowAttackShip attackShip;

    public BotController(ServerShip ship) {
        spaceService = ContextManager.getService(SpaceService.class);
        eventBusService = ContextManager.getService(EventBusService.class);
        this.ship = ship;
        moveHandler = new ShipMovementHandler(ship);
        moveToTarget = new MoveToTarget(ship, spaceService.getLevel());
        attackBuilding = new AttackBuilding(ship, spaceService.getLevel());
        flighToRepair = new FlighToRepair(ship, spaceService.getLevel());
        attackShip = new FlowAttackShip(ship, spaceService.getLevel());
        eventBusService.register(this);
    }

    public void handle(float timeStep) {
        //update state
        if (state == State.IDLE) {
            // Repair takes priority over fighting, and enemy ships take priority over buildings.
            if (needRepair()) {
                state = State.START_FLIGHT_TO_REPAIR;
            } else if (hasEnemyInRange()) {
                state = State.START_ATTACK_ENEMY;
            } else {
                state = State.START_ATTACK_BUILDING;
            }

        } else if (state == State.FLIGHT_TO_REPAIR) {
            // Leaving repair needs 80% of starting hp, while entering it needs less than 50%, so
            // the ship does not flip back and forth. With starting hp 100 it enters repair at 49
            // and returns to IDLE only at 80.
            if (ship.getHp() >= ship.getStartingHp() * .8f) {
                state = State.IDLE;
            }

        } else if (state == State.ATTACK_BUILDING) {
            if (needRepair()) {
                state = State.START_FLIGHT_TO_REPAIR;
            } else if (hasEnemyInRange()) {
                state = State.START_ATTACK_ENEMY;
            } else if (!attackBuilding.hasTarget()) {
                state = State.IDLE;
            }

        } else if (state == State.ATTACK_ENEMY) {
            if (needRepair()) {
                state = State.START_FLIGHT_TO_REPAIR;
            } else if (!hasEnemyInRange()) {
                state = State.IDLE;
            }

        } else if (state == State.START_FLIGHT_TO_REPAIR) {
            state = State.FLIGHT_TO_REPAIR;
            flighToRepair.findRepairSpot();

        } else if (state == State.START_ATTACK_BUILDING) {
            state = State.ATTACK_BUILDING;
            attackBuilding.pickTarget();

        } else if (state == State.START_ATTACK_ENEMY) {
            state = State.ATTACK_ENEMY;
        }

        //calculate controll
        ShipControll controll = new ShipControll();
        // IDLE and the START_* states match none of these branches, so on those calls the
        // untouched ShipControll is applied as it is.
        if (state == State.FLIGHT_TO_REPAIR) {
            flighToRepair.calculate(controll);
        } else if (state == State.ATTACK_BUILDING) {
            attackBuilding.calculate(controll);
        } else if (state == State.ATTACK_ENEMY) {
            attackShip.calculate(controll);
        }

        //apply controll
        moveHandler.setAngularForce(controll.angularForce);
        moveHandler.setRotationTarget(controll.rotationTarget);
        ship.setThrust(controll.thrust);
        ship.getBoost().setEnabled(controll.boost);
        // A null weapon keeps the current active weapon, while fire and target are copied even
        // when unset.
        if (controll.weapon != null) {
            ship.setActiveWeapon(controll.weapon);
        }
        ship.setFire(controll.fire);

        ship.setTarget(controll.target);

        // Runs after the angular force and rotation target are set, so this step uses the values
        // computed above.
        moveHandler.handle(timeStep);

    }

    private boolean needRepair() {
        // The cast keeps the division in floating point: hp 49 of 100 gives 0.49, which triggers
        // repair.
        return (float) ship.getHp() / ship.getStartingHp() < .5f;
    }

    private boolean hasEnemyInRange() {
        EnemyInRange enemyInRange = new EnemyInRange();
        // True when at least one ship reported by forEachShipInRange belongs to another fraction.
        ship.forEachShipInRange(enemyInRange);
        return enemyInRange.inRange;
    }

    private enum State {
        IDLE,
        START_ATTACK_BUILDING,
        ATTACK_BUILDING,
        START_FLIGHT_TO_REPAIR,
        FLIGHT_TO_REPAIR,
        START_ATTACK_ENEMY,
        ATTACK_ENEMY,
        REPAIR
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }

    @Subscribe
    public void onRespawnFinished(RespawnFinished finished) {
        if (ship.getId() == finished.getId()) {
            reset();
        }
    }

    /**
     * Only the building behavior's target is cleared; the repair spot stays as it was until
     * findRepairSpot runs again.
     */
    public void reset() {
        attackBuilding.reset();
        state = State.IDLE;
    }

    private class EnemyInRange implements Consumer<Ship> {
        private boolean inRange = false;

        @Override
        public void accept(Ship ship) {
            if (ship.getFraction() != BotController.this.ship.getFraction()) {
                inRange = true;
            }
        }
    }

}
