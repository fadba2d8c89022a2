/*
 * Default end-of-contact handling that clears what begin handling set up: gravity membership, ship
 * range lists and fruit grab candidates. Subclasses may override these methods; ContactListener
 * calls them from endContact.
 */
package com.daltevex.frutiverse.core.space.physic;

import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.TypedContact;

public abstract class EndListener {

    /**
     * Takes the object off the planet's gravity list, then clears the planet on a building or the
     * gravity source on a fruit, so neither keeps pointing at a planet it has left.
     */
    protected void exitGravity(TypedContact<Planet, GameObject> gravity) {
        gravity.getFirst().removeObjectToGravity(gravity.getSecond());
        GameObject second = gravity.getSecond();
        if (second instanceof Building) {
            Building building = (Building) second;
            building.setPlanet(null);
        }
        if (second instanceof Fruit) {
            Fruit fruit = (Fruit) second;
            fruit.setGravitySource(null);
        }
    }

    /**
     * Only the ship whose SENSOR fixture touched the other's HULL drops it from range; pairs such
     * as sensor-sensor or hull-hull change nothing.
     */
    public void shipsContact(TypedContact<Ship, Ship> contact) {
        Ship s1 = contact.getFirst();
        Ship s2 = contact.getSecond();
        if (contact.hasFirstUserData(Ship.FixtureType.SENSOR) && contact.hasSecondUserData(Ship.FixtureType.HULL)) {
            s1.removeObjectInRange(s2);
        }
        if (contact.hasFirstUserData(Ship.FixtureType.HULL) && contact.hasSecondUserData(Ship.FixtureType.SENSOR)) {
            s2.removeObjectInRange(s1);
        }
    }

    public void shipContact(TypedContact<Ship, GameObject> contact) {
        Ship ship = contact.getFirst();
        GameObject target = contact.getSecond();
        // Only asteroids and rockets leave a ship's range through this path, and only when it was
        // the ship's sensor that was touched.
        if (contact.hasFirstUserData(Ship.FixtureType.SENSOR) && target.hasObjectType(Asteroid.class, Rocket.class)) {
            ship.removeObjectInRange(target);
        }
    }

    public void fruitFrab(TypedContact<Fruit, GameObject> grab) {
        grab.getFirst().removeGrabbable(grab.getSecond());
    }
}
