/*
 * Holds a flat copy of one fruit's state for a snapshot. forFruit fills it from a ServerFruit
 * through the Lombok builder, and Lombok adds the accessors, equality and no-arg constructor.
 */
package com.daltevex.frutiverse.net.protocol.snapshot;

import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.inventory.Inventory;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.WeaponSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.WeaponSnapshotFactory;
import com.daltevex.frutiverse.server.space.fruit.Experiences;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FruitStats {
    private long id;
    private Fraction fraction;
    private String name;
    private long hp;
    private Experiences experiences;
    /**
     * Boxed so it can be null. forFruit stores the ship's id when the fruit has a ship and null
     * when it has none, never the ship object itself.
     */
    private Long ship;
    private boolean active;
    private Inventory inventory;
    /**
     * forFruit converts the fruit's weapon with WeaponSnapshotFactory before storing it here.
     */
    private WeaponSnapshot bazookoid;

    /**
     * Inventory and experiences are stored exactly as the fruit's getters return them. Only the
     * ship and the bazookoid are reduced first.
     */
    public static FruitStats forFruit(ServerFruit fruit) {
        return FruitStats.builder()
                .id(fruit.getId())
                .fraction(fruit.getFraction())
                .name(fruit.getName())
                .hp(fruit.getHp())
                .ship(fruit.getShip() != null ? fruit.getShip().getId() : null)
                .active(fruit.isActive())
                .bazookoid(WeaponSnapshotFactory.forWeapon(fruit.getBazookoid()))
                .inventory(fruit.getInventory())
                .experiences(fruit.getExperiences())
                .build();
    }
}
