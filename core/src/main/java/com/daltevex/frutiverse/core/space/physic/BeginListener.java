/*
 * Handlers for the start of typed Box2D contacts between game objects. Subclasses must implement
 * shieldHit, while the other handlers update range, gravity and grab sets on the objects involved.
 * Each handler receives a TypedContact whose getFirst and getSecond return the declared types.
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

public abstract class BeginListener {

    public abstract void shieldHit(TypedContact<Ship, GameObject> contact);

    public void enterGravity(TypedContact<Planet, GameObject> gravity) {
        GameObject second = gravity.getSecond();
        gravity.getFirst().addObjectToGravity(second);
        // The two instanceof checks are separate rather than else-if, so each one applies on its
        // own after the object joins the planet's gravity.
        if (second instanceof Building) {
            Building building = (Building) second;
            building.setPlanet(gravity.getFirst());
        }
        if (second instanceof Fruit) {
            Fruit fruit = (Fruit) second;
            fruit.setGravitySource(gravity.getFirst());
        }
    }

    public void shipsContact(TypedContact<Ship, Ship> contact) {
        Ship s1 = contact.getFirst();
        Ship s2 = contact.getSecond();
        // Range is one-way: only the ship whose SENSOR fixture touches the other ship's HULL
        // records that ship.
        if (contact.hasFirstUserData(Ship.FixtureType.SENSOR) &&
            contact.hasSecondUserData(Ship.FixtureType.HULL)) {
            s1.addObjectInRange(s2);
        }
        if (contact.hasFirstUserData(Ship.FixtureType.HULL) &&
            contact.hasSecondUserData(Ship.FixtureType.SENSOR)) {
            s2.addObjectInRange(s1);
        }
    }

    public void shipContact(TypedContact<Ship, GameObject> contact) {
        Ship ship = contact.getFirst();
        GameObject target = contact.getSecond();
        // Only asteroids and rockets entering the ship's sensor are added to its range; other
        // objects are ignored.
        if (contact.hasFirstUserData(Ship.FixtureType.SENSOR) &&
            target.hasObjectType(Asteroid.class, Rocket.class)) {
            ship.addObjectInRange(target);
        }
    }

    public void fruitFrab(TypedContact<Fruit, GameObject> grab) {
        grab.getFirst().addGrabbable(grab.getSecond());
    }

    public void buildingOnPlanet(TypedContact<Building, Planet> contact) {

    }
}
