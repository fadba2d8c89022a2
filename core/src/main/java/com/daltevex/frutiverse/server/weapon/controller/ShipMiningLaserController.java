/*
 * Continuous beam weapon for a ServerShip. While the trigger is off, each tick recharges energy
 * and forgets mining progress. Otherwise the tick drains energy, casts toward the target point and
 * acts on the first hit. Planets and asteroids accumulate mining time on the same object and,
 * after the weapon's mining duration, receive a destruction event in mining mode. Ships,
 * buildings, rockets, projectiles, hooks and fruits take direct damage scaled by the tick length.
 * Running out of energy clears the fire flag.
 */
package com.daltevex.frutiverse.server.weapon.controller;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Extractable;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.physic.LaserHit;
import com.daltevex.frutiverse.core.space.physic.LaserTargetCalculator;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.server.space.physic.event.AsteroidDestruction;
import com.daltevex.frutiverse.server.space.physic.event.DirectDamage;
import com.daltevex.frutiverse.server.space.physic.event.PlanetDestruction;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.weapon.ShipMiningLaser;
import com.daltevex.frutiverse.server.weapon.TargetProvider;

public class ShipMiningLaserController extends WeaponController<ServerShip, ShipMiningLaser> {

    private final LaserTargetCalculator targetCalculator;

    /**
     * Until replaced, the target point is a new zero vector; the constructor swaps in the ship's
     * getTarget.
     */
    private TargetProvider targetProvider = Vector2::new;
    /**
     * The object currently being mined. Any tick that stops, misses or moves the beam to another
     * object resets it, together with miningTime.
     */
    private Extractable extractable;
    private long miningTime = 0;

    public ShipMiningLaserController(ServerShip owner, ShipMiningLaser weapon) {
        super(owner, weapon);
        targetCalculator = new LaserTargetCalculator(spaceService.getLevel());
        setTargetProvider(owner::getTarget);
    }

    @Override
    public void handle(float timeStep) {
        if (!weapon.isFire()) {
            weapon.restoreEnergy(timeStep);
            resetMining();
            return;
        }

        // A true result means the energy ran out this tick, which ends firing until the flag is
        // set again.
        boolean depleted = weapon.drainEnergy(timeStep);

        if (depleted) {
            weapon.setFire(false);
            resetMining();
            return;
        }

        Vector2 pos = owner.getPosition();

        LaserHit hit = targetCalculator.calculate(pos, targetProvider.getTarget(), getRange());

        if (hit == null) {
            resetMining();
            return;
        }

        if (hit.getObject().hasObjectType(Planet.class, Asteroid.class)) {
            Extractable object = (Extractable) hit.getObject();

            // A new object starts at 0, and the first tick of contact adds nothing. With a 500 ms
            // duration and ticks of 1/60 s truncated to 16 ms, the event fires on the 33rd
            // consecutive tick.
            if (!object.equals(extractable)) {
                extractable = object;
                miningTime = 0;
            } else {
                miningTime += (long) (timeStep * 1000);
            }

            if (miningTime >= weapon.getMiningDuration()) {
                // Progress restarts after each event, so a steady beam on one body produces an
                // event every mining duration.
                miningTime = 0;

                if (extractable instanceof Planet) {
                    eventBusService.post(PlanetDestruction.builder()
                            .planet((Planet) object)
                            .position(hit.getPosition())
                            .radius(getMiningRadius())
                            .ownerId(owner.getId())
                            .mining(true)
                            .build());
                } else if (extractable instanceof Asteroid) {
                    eventBusService.post(AsteroidDestruction.builder()
                            .asteroid((Asteroid) extractable)
                            .position(hit.getPosition())
                            .radius(getMiningRadius())
                            .ownerId(owner.getId())
                            .mining(true)
                            .build());
                }
            }
        } else if (hit.getObject().hasObjectType(Ship.class, Building.class, Rocket.class,
                Projectile.class, Hook.class, Fruit.class)) {

            // Damage is treated as a per-second rate: 600 at a 0.016 s tick gives 9.6, truncated
            // to 9. A rate below one per tick truncates to 0.
            eventBusService.post(DirectDamage.builder()
                    .source(owner)
                    .target(hit.getObject())
                    .damage((long) (getDamage() * timeStep))
                    .position(hit.getPosition())
                    .build());

        }
    }

    private void resetMining() {
        extractable = null;
        miningTime = 0;
    }

    @Override
    protected long getDamage() {
        return (long) (weapon.getDamage() * (1 + owner.getUpgrades().getLevel(ShipUpgradeType.MINING_DAMAGE) * 0.1f));
    }

    private float getRange() {
        return weapon.getRange() * (1 + owner.getUpgrades().getLevel(ShipUpgradeType.MINING_RANGE) * 0.1f);
    }

    private float getMiningRadius() {
        // The mining radius grows 15 percent per efficiency level; for example, a radius of 2 at
        // level 2 becomes 2.6.
        return weapon.getMiningRadius() * (1 + owner.getUpgrades().getLevel(ShipUpgradeType.MINING_EFFICENCY) * 0.15f);
    }

    public void setTargetProvider(TargetProvider targetProvider) {
        this.targetProvider = targetProvider;
    }

}
