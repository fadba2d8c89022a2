/*
 * Wraps a Box2D contact as a pair of game objects, each with its fixture, read from the user data
 * of each fixture's body, and lets contact handlers test and reorder the pair by class. The
 * contains checks report whether a class or class pair is present in either order. The getAsTyped
 * variants return a TypedContact whose first slot holds the requested class, or null when nothing
 * fits.
 */
package com.daltevex.gamecore.world.physic;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.daltevex.gamecore.world.object.GameObject;

public class ContactObjects extends TypedContact<GameObject, GameObject> {

    public ContactObjects(GameObject go1, Fixture fix1, GameObject go2, Fixture fix2, Contact contact) {
        super(go1, fix1, go2, fix2, contact);
    }

    /**
     * Each body's user data is cast to GameObject, so user data of any other type fails the cast.
     * Fixture A becomes first and fixture B becomes second.
     */
    public static ContactObjects getFromContact(Contact contact) {
        Fixture fix1 = contact.getFixtureA();
        Fixture fix2 = contact.getFixtureB();
        GameObject go1 = (GameObject) fix1.getBody().getUserData();
        GameObject go2 = (GameObject) fix2.getBody().getUserData();
        return new ContactObjects(go1, fix1, go2, fix2, contact);
    }

    /**
     * Matches the exact class only, so an object whose class is a subclass of clazz does not
     * count.
     */
    public <T extends GameObject> boolean contains(Class<T> clazz) {
        return first.getClass().equals(clazz) || second.getClass().equals(clazz);
    }

    /**
     * The order does not matter: a (Player, Wall) pair matches whether the player came from
     * fixture A or from fixture B.
     */
    public <F extends GameObject, S extends GameObject> boolean contains(Class<F> firstClass, Class<S> secondClass) {
        if (first.getClass().equals(firstClass) && second.getClass().equals(secondClass)) {
            return true;
        } else if (second.getClass().equals(firstClass) && first.getClass().equals(secondClass)) {
            return true;
        }
        return false;
    }

    /**
     * Uses isAssignableFrom, so subclasses also match. If both objects qualify, the unswapped
     * order wins and first stays first.
     */
    public <T extends GameObject> TypedContact<T, GameObject> getAsTyped(Class<T> firstClass) {
        if (firstClass.isAssignableFrom(first.getClass())) {
            return new TypedContact(first, firstFixture, second, secondFixture, contact);
        } else if (firstClass.isAssignableFrom(second.getClass())) {
            return new TypedContact(second, secondFixture, first, firstFixture, contact);
        }
        return null;
    }

    /**
     * Exact-class lookup of a pair. When the classes arrive swapped, the fixtures are swapped with
     * them, so each fixture stays beside its own object.
     */
    public <F extends GameObject, S extends GameObject> TypedContact<F, S> getAsTyped(Class<F> firstClass, Class<S> secondClass) {
        if (first.getClass().equals(firstClass) && second.getClass().equals(secondClass)) {
            return new TypedContact(first, firstFixture, second, secondFixture, contact);
        } else if (second.getClass().equals(firstClass) && first.getClass().equals(secondClass)) {
            return new TypedContact(second, secondFixture, first, firstFixture, contact);
        }
        return null;
    }

    /**
     * Works like the exact pair lookup but also accepts subclasses. The unswapped order is tried
     * first, so a pair that matches both ways keeps its original order.
     */
    public <F extends GameObject, S extends GameObject> TypedContact<F, S> getAsWeakTyped(Class<F> firstClass, Class<S> secondClass) {
        if (firstClass.isAssignableFrom(first.getClass()) && secondClass.isAssignableFrom(second.getClass())) {
            return new TypedContact(first, firstFixture, second, secondFixture, contact);
        } else if (firstClass.isAssignableFrom(second.getClass()) && secondClass.isAssignableFrom(first.getClass())) {
            return new TypedContact(second, secondFixture, first, firstFixture, contact);
        }
        return null;
    }
}
