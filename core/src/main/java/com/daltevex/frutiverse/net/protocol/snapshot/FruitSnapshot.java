/*
 * Pairs a fruit's location snapshot with its stats, both built from the same ServerFruit by the
 * static factory, and exposes them through flat getters. getLocation reads from the location part,
 * while the id, weapon, experiences, fraction, hit points, name and active flag all come from the
 * stats part.
 */
package com.daltevex.frutiverse.net.protocol.snapshot;

import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.WeaponSnapshot;
import com.daltevex.frutiverse.server.space.fruit.Experiences;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.gamecore.world.object.ObjectLocation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FruitSnapshot {

    public static FruitSnapshot forFruit(ServerFruit fruit) {
        return FruitSnapshot.builder()
                .location(LocationSnapshot.forObject(fruit))
                .stats(FruitStats.forFruit(fruit))
                .build();
    }

    /**
     * Both fields are null after the no-argument constructor, and every getter then throws
     * NullPointerException.
     */
    private LocationSnapshot location;
    private FruitStats stats;

    public long getId() {
        return stats.getId();
    }

    public ObjectLocation getLocation() {
        return location.getLocation();
    }

    public WeaponSnapshot getBazookoid() {
        return stats.getBazookoid();
    }

    public Experiences getExperiences() {
        return stats.getExperiences();
    }

    public Fraction getFraction() {
        return stats.getFraction();
    }

    public long getHp() {
        return stats.getHp();
    }

    public String getName() {
        return stats.getName();
    }

    public boolean isActive() {
        return stats.isActive();
    }

}
