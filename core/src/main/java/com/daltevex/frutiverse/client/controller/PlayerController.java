/*
 * Bundles the player's ship and fruit controllers and forwards each frame's time step and the
 * disposal call to whichever of them is set, ship first. Either controller may be null and is then
 * skipped. Lombok-generated setters let either one be replaced between calls.
 */
package com.daltevex.frutiverse.client.controller;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.client.controller.fruit.PlayerFruitController;
import com.daltevex.frutiverse.client.controller.ship.PlayerShipController;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PlayerController implements Disposable {
    private PlayerShipController shipController;
    private PlayerFruitController fruitController;

    public void handle(float timeStep) {
        if (shipController != null) {
            shipController.handle(timeStep);
        }
        if (fruitController != null) {
            fruitController.handle(timeStep);
        }
    }

    @Override
    public void dispose() {
        if (shipController != null) {
            shipController.dispose();
        }
        if (fruitController != null) {
            fruitController.dispose();
        }
    }
}
