/*
 * Applies a player's ControllerUpdate to a server-side ship. setUpdate accepts an update only
 * while the ship has a pilot, then runs the one-shot requests: toggle engine, toggle weapon,
 * select weapon and exit ship. Each request resets its field to a neutral value (false, 0 or -1)
 * so it acts once. handle runs every time step and applies thrust, boost, target, fire and
 * movement from the last accepted update.
 */
package com.daltevex.frutiverse.server.controller;

import com.daltevex.frutiverse.core.space.ship.ShipMovementHandler;
import com.daltevex.frutiverse.net.protocol.core.ControllerUpdate;
import com.daltevex.frutiverse.server.space.physic.event.ExitShip;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;

public class ServerPlayerShipController {

    private final EventBusService eventBusService;
    private final ServerShip ship;
    private final ShipMovementHandler moveHandler;
    /**
     * Default update so handle has values before the first accepted update.
     */
    private ControllerUpdate update = new ControllerUpdate();

    public ServerPlayerShipController(ServerShip ship) {
        this.eventBusService = ContextManager.getService(EventBusService.class);
        this.ship = ship;
        this.moveHandler = new ShipMovementHandler(ship);
    }

    public void handle(float timeStep) {
        handleEngine();
        handleTarget();
        handleFire();
        moveHandler.applyUpdate(update);
        moveHandler.handle(timeStep);
    }

    private void handleEngine() {
        ship.setThrust(update.getThrust());
        ship.getBoost().setEnabled(update.isBoost());
    }

    private void handleToggleEndine() {
        if (update.isToggleEngine()) {
            ship.toggleEngine();
            update.setToggleEngine(false);
        }
    }

    private void handleTarget() {
        ship.setTarget(update.getTarget());
    }

    private void handleToggleWeapon() {
        // 0 means no request; any other value, negative or positive, is passed to toggleWeapon as
        // is.
        if (update.getToggleWeapon() != 0) {
            ship.toggleWeapon(update.getToggleWeapon());
            update.setToggleWeapon(0);
        }
    }

    private void handleWeaponSelection() {
        // -1 is the "no selection" marker; any index of 0 or more is applied, then reset so it is
        // not applied again.
        if (update.getWeapon() >= 0) {
            ship.setActiveWeapon(update.getWeapon());
            update.setWeapon(-1);
        }
    }

    private void handleFire() {
        ship.setFire(update.isFire());
    }

    private void handleExitShip() {
        if (!update.isExitShip()) {
            return;
        }
        // The flag is consumed before the pilot check, so the request is dropped rather than kept
        // when no pilot is present.
        update.setExitShip(false);

        if (!ship.hasPilot()) {
            return;
        }

        eventBusService.post(new ExitShip(ship.getOwner(), ship));
    }

    public void setUpdate(ControllerUpdate update) {
        // Without a pilot the new update is discarded, and handle keeps applying the previous
        // update's thrust, fire and movement.
        if (ship.hasPilot()) {
            this.update = update;
            handleToggleEndine();
            handleToggleWeapon();
            handleWeaponSelection();
            handleExitShip();
        }
    }

    public ServerShip getShip() {
        return ship;
    }

}
