/*
 * Server-side fruit that carries its own bazookoid, grappling hook and experience tracker. Mining
 * results feed copper into the inherited inventory and experience into Experiences, and firing is
 * blocked once the fruit is dead.
 */
package com.daltevex.frutiverse.server.space.fruit;

import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.server.space.physic.event.MiningResult;
import com.daltevex.frutiverse.server.weapon.GrapplingHook;
import com.daltevex.frutiverse.server.weapon.WeaponOwner;
import com.daltevex.frutiverse.server.weapon.energy.Bazookoid;
import com.daltevex.gamecore.world.object.GameObject;

public class ServerFruit extends Fruit implements WeaponOwner {

    private final Bazookoid bazookoid;
    private final GrapplingHook grapplingHook = new GrapplingHook();
    private final Experiences experiences;

    public ServerFruit(Fraction fraction) {
        super(fraction);
        bazookoid = new Bazookoid();
        experiences = new Experiences();
    }

    @Override
    public Class<? extends GameObject> getObjectType() {
        return Fruit.class;
    }

    @Override
    public boolean cannotFire() {
        return isDead();
    }

    @Override
    public void processMining(MiningResult result) {
        this.getInventory().incCooper(result.getCooper());
        // The level-up flag returned by addPoints is discarded here.
        experiences.addPoints(result.getExperiences());
    }

    public Bazookoid getBazookoid() {
        return bazookoid;
    }

    public GrapplingHook getGrapplingHook() {
        return grapplingHook;
    }

    @Override
    public Experiences getExperiences() {
        return experiences;
    }
}
