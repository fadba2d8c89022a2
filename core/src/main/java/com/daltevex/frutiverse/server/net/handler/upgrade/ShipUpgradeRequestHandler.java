/*
 * Spends one skill point of the requesting player's fruit to raise one upgrade of their ship by a
 * level. The connection id selects both the fruit and the ship from the controller service. The
 * request is dropped unless a point is available and the ship's upgrades allow the step. Weapon
 * upgrades post an AddShipWeapon event; then the point is spent, the level is incremented, and the
 * new level goes back over TCP to the requester alone.
 */
package com.daltevex.frutiverse.server.net.handler.upgrade;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.net.protocol.upgrade.ShipUpgradeRequest;
import com.daltevex.frutiverse.net.protocol.upgrade.ShipUpgradeResponse;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.frutiverse.server.space.event.AddShipWeapon;
import com.daltevex.frutiverse.server.space.fruit.Experiences;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.weapon.ShipMiningLaser;
import com.daltevex.frutiverse.server.weapon.Weapon;
import com.daltevex.frutiverse.server.weapon.ammo.ShipCannon;
import com.daltevex.frutiverse.server.weapon.ammo.ShipRocketLauncher;
import com.daltevex.frutiverse.server.weapon.energy.ShipShield;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.net.server.Sender;
import com.daltevex.gamecore.service.EventBusService;

public class ShipUpgradeRequestHandler implements Handler<ShipUpgradeRequest> {

    private final ControllerService controllerService = ContextManager.getService(ControllerService.class);
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    private final Sender sender;

    public ShipUpgradeRequestHandler(Sender sender) {
        this.sender = sender;
    }

    @Override
    public void handle(Connection connection, ShipUpgradeRequest request) {
        ServerFruit fruit = controllerService.getFruitController(connection.getID()).getFruit();
        ServerShip ship = controllerService.getShipController(connection.getID()).getShip();
        
        Experiences experiences = fruit.getExperiences();

        ShipUpgradeType type = request.getType();

        // Both checks come before any change, so a rejected request spends nothing, adds no weapon
        // and sends no response.
        if (!experiences.hasSkillPoints(1)) return;
        if (!ship.getUpgrades().canUpgrade(type, 1)) return;

        // Each of these four types builds a new weapon, and the mining laser and the shield
        // receive the ship's upgrades object. Any other type only changes the level and the
        // response.
        if (type == ShipUpgradeType.MINIG_LASER) {
            addWeapon(ship, new ShipMiningLaser(ship.getUpgrades()));
        } else if (type == ShipUpgradeType.CANNON) {
            addWeapon(ship, new ShipCannon());
        } else if (type == ShipUpgradeType.ROCKET_LAUNCHER) {
            addWeapon(ship, new ShipRocketLauncher());
        } else if (type == ShipUpgradeType.SHIELD) {
            addWeapon(ship, new ShipShield(ship.getUpgrades()));
        } 

        experiences.useSkillPoints(1);
        ship.getUpgrades().increment(type, 1);
        
        // The level is read after the increment, so the response carries the new level, for
        // example 2 after a step up from 1.
        sender.sendToTCP(connection.getID(), new ShipUpgradeResponse(type, ship.getUpgrades().getLevel(type)));
    }

    /**
     * The weapon goes to whatever subscribes to AddShipWeapon on the event bus; this handler never
     * touches the ship itself.
     */
    private void addWeapon(ServerShip ship, Weapon weapon) {
        eventBusService.post(new AddShipWeapon(ship, weapon));
    }
}
