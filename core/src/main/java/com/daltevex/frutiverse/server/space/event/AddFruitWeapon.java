/*
 * Event pairing a server fruit with one weapon; FruitCallback posts two per added fruit, one for
 * the grappling hook and one for the bazookoid.
 */
package com.daltevex.frutiverse.server.space.event;

import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.weapon.Weapon;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

/**
 * Events that signal a weapon was added to a fruit
 */

@Data
@AllArgsConstructor
@ToString
public class AddFruitWeapon {
    private ServerFruit fruit;
    private Weapon weapon;

    public ServerFruit getFruit() {
        return fruit;
    }

    public Weapon getWeapon() {
        return weapon;
    }
}
