package com.daltevex.frutiverse.server.space.event;

import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.weapon.Weapon;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

/**
 * Events that signal a weapon was added to a ship
 */

@Data
@AllArgsConstructor
@ToString
public class AddShipWeapon {
    private ServerShip ship;
    private Weapon weapon;

    public ServerShip getShip() {
        return ship;
    }

    public Weapon getWeapon() {
        return weapon;
    }
}
