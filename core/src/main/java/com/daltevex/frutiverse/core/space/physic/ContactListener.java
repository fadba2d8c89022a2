/*
 * Routes the Box2D contact callbacks of the space world to game objects and to three injected
 * handler objects. Each callback wraps the raw contact in ContactObjects and tests it against a
 * fixed series of typed pairings, where a null result means the pairing does not match and that
 * branch is skipped. One contact can match several pairings and fire several handlers in the order
 * written. endContact undoes the begin-side bookkeeping for the same pairings (asteroid counts,
 * gravity, repair spots, building targets, ship range, fruit grabs). preSolve runs on each step
 * while fixtures touch and may disable the contact for that step only.
 */
package com.daltevex.frutiverse.core.space.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.ContactObjects;
import com.daltevex.gamecore.world.physic.TypedContact;

public class ContactListener implements com.badlogic.gdx.physics.box2d.ContactListener {

    private final BeginListener beginListener;
    private final PreSolveListener preSolveListener;
    private final EndListener endListener;

    /**
     * The three handlers are kept for the listener's lifetime and called from every matching
     * contact; begin and end handlers are expected to undo each other's effects.
     */
    public ContactListener(BeginListener beginContactListener, PreSolveListener preSolveListener, EndListener endListener) {
        this.beginListener = beginContactListener;
        this.preSolveListener = preSolveListener;
        this.endListener = endListener;
    }

    @Override
    public void beginContact(Contact contact) {
        // A new ContactObjects is built on each callback, so no contact state is kept in this
        // class between calls.
        ContactObjects objects = ContactObjects.getFromContact(contact);
        TypedContact<Asteroid, GameObject> astHit = objects.getAsTyped(Asteroid.class);
        // Sensor overlaps are not counted as physical touches; endContact applies the same sensor
        // test, which keeps each increment paired with a decrement.
        if (astHit != null && !astHit.isSecondSensor()) {
            Asteroid ast = astHit.getFirst();
            ast.incrementContacts();
        }

        TypedContact<Planet, GameObject> gravity = objects.getAsTyped(Planet.class);
        // Only a planet fixture with category bit 64 starts gravity; other planet fixtures
        // touching the object fall through to the later pairings.
        if (gravity != null && gravity.hasFirstCategory((short) 64)) {
            beginListener.enterGravity(gravity);
        }

        TypedContact<RepairSpot, Ship> repair = objects.getAsWeakTyped(RepairSpot.class, Ship.class);
        if (repair != null) {
            RepairSpot spot = repair.getFirst();
            Ship ship = repair.getSecond();
            // The same fraction test runs in endContact, so only ships that were added here are
            // removed there.
            if (spot.getFraction() == ship.getFraction()) {
                spot.add(ship);
            }
        }


        TypedContact<Building, Ship> shipInRange = objects.getAsWeakTyped(Building.class, Ship.class);
        // The building's sensor must be the first fixture and the ship's fixture must be its HULL,
        // so a ship's own sensor or bumper entering the range does not make it a target.
        if (shipInRange != null && shipInRange.isFirstSensor() && shipInRange.hasSecondUserData(Ship.FixtureType.HULL)) {
            shipInRange.getFirst().addTarget(shipInRange.getSecond());
        }

        // A ship-ship contact also matches the Ship/GameObject pairing below, so shipsContact and
        // shipContact both fire for it.
        TypedContact<Ship, Ship> shipsCotact = objects.getAsWeakTyped(Ship.class, Ship.class);
        if (shipsCotact != null) {
            beginListener.shipsContact(shipsCotact);
        }

        TypedContact<Ship, GameObject> shipCotact = objects.getAsWeakTyped(Ship.class, GameObject.class);
        if (shipCotact != null) {
            beginListener.shipContact(shipCotact);
        }

        TypedContact<Fruit, GameObject> fruitGrab = objects.getAsWeakTyped(Fruit.class, GameObject.class);
        if (fruitGrab != null) {
            // Only a fruit fixture with category bit 2048 counts as a grab.
            if (fruitGrab.hasFirstCategory((short) 2048)) {
                beginListener.fruitFrab(fruitGrab);
            }
        }

        // This is the same pairing as shipCotact above, told apart only by category bit 4096 on
        // the ship fixture; endContact has no counterpart for this branch.
        TypedContact<Ship, GameObject> shieldHit = objects.getAsWeakTyped(Ship.class, GameObject.class);
        if (shieldHit != null && shieldHit.hasFirstCategory((short) 4096)) {
            beginListener.shieldHit(shieldHit);
        }

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        ContactObjects objects = ContactObjects.getFromContact(contact);
        TypedContact<Asteroid, Asteroid> asteroids = objects.getAsWeakTyped(Asteroid.class, Asteroid.class);
        if (asteroids != null) {
            // Separation is taken from the first world contact point; a negative value means the
            // two shapes overlap.
            float separation = contact.getWorldManifold().getSeparations()[0];
            // Overlap deeper than 0.1 pushes the first asteroid away from the second with a force
            // of magnitude 2 divided by the centre distance, e.g. centres 4 apart give 0.5, and
            // the contact is disabled for this step so the solver does not also resolve it.
            if (separation < -0.1) {
                Vector2 repulsion = asteroids.getFirst().getPosition().cpy().sub(asteroids.getSecond().getPosition());
                repulsion.setLength(2 / repulsion.len());
                asteroids.getFirst().applyForceToCenter(repulsion);
                contact.setEnabled(false);
            }
        }

        TypedContact<Projectile, GameObject> projectileHit = objects.getAsWeakTyped(Projectile.class, GameObject.class);
        if (projectileHit != null) {
            Projectile projectile = projectileHit.getFirst();
            GameObject target = projectileHit.getSecond();

            // A projectile passes through its owner; otherwise the handler decides and may still
            // disable the contact itself.
            if (projectile.isOwned(target)) {
                contact.setEnabled(false);
            } else {
                preSolveListener.projectileHit(projectileHit);
            }
        }

        TypedContact<Hook, GameObject> hookHit = objects.getAsWeakTyped(Hook.class, GameObject.class);
        if (hookHit != null) {
            Hook hook = hookHit.getFirst();
            GameObject target = hookHit.getSecond();

            // Hooks pass through their owner and through any other hook.
            if (hook.isOwned(target) || target.hasObjectType(Hook.class)) {
                contact.setEnabled(false);
            } else {
                preSolveListener.hookHit(hookHit);
            }
        }

        TypedContact<Rocket, GameObject> rocketHit = objects.getAsWeakTyped(Rocket.class, GameObject.class);
        if (rocketHit != null) {
            Rocket rocket = rocketHit.getFirst();
            GameObject target = rocketHit.getSecond();

            // Ownership here is an id comparison between the rocket's owner id and the target's
            // id.
            if (rocket.getOwnerId() == target.getId()) {
                contact.setEnabled(false);
            } else {
                preSolveListener.rocketHit(rocketHit);
            }
        }
    }

    /**
     * Nothing is done after the solver runs.
     */
    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    @Override
    public void endContact(Contact contact) {
        ContactObjects objects = ContactObjects.getFromContact(contact);
        TypedContact<Asteroid, GameObject> astHit = objects.getAsTyped(Asteroid.class);
        // Same filter as in beginContact, so the asteroid's contact count returns to its earlier
        // value when the touch ends.
        if (astHit != null && !astHit.isSecondSensor()) {
            Asteroid ast = astHit.getFirst();
            ast.decrementContacts();
        }

        TypedContact<Planet, GameObject> gravity = objects.getAsTyped(Planet.class);
        if (gravity != null && gravity.hasFirstCategory((short) 64)) {
            endListener.exitGravity(gravity);
        }

        TypedContact<RepairSpot, Ship> repair = objects.getAsWeakTyped(RepairSpot.class, Ship.class);
        if (repair != null) {
            RepairSpot spot = repair.getFirst();
            Ship ship = repair.getSecond();
            if (spot.getFraction() == ship.getFraction()) {
                spot.remove(ship);
            }
        }

        TypedContact<Building, Ship> shipInRange = objects.getAsWeakTyped(Building.class, Ship.class);
        if (shipInRange != null && shipInRange.isFirstSensor() && shipInRange.hasSecondUserData(Ship.FixtureType.HULL)) {
            shipInRange.getFirst().removeTarget(shipInRange.getSecond());
        }

        TypedContact<Ship, Ship> shipsCotact = objects.getAsWeakTyped(Ship.class, Ship.class);
        if (shipsCotact != null) {
            endListener.shipsContact(shipsCotact);
        }

        TypedContact<Ship, GameObject> shipCotact = objects.getAsWeakTyped(Ship.class, GameObject.class);
        if (shipCotact != null) {
            endListener.shipContact(shipCotact);
        }

        TypedContact<Fruit, GameObject> fruitGrab = objects.getAsWeakTyped(Fruit.class, GameObject.class);
        if (fruitGrab != null) {
            if (fruitGrab.hasFirstCategory((short) 2048)) {
                endListener.fruitFrab(fruitGrab);
            }
        }
    }
}
