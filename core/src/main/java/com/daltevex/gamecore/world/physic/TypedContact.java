/*
 * Holds an ordered pair of game objects that touched, each with its fixture, together with the
 * underlying Box2D contact. It answers per-side questions about sensors, fixture user data, filter
 * categories and exact classes. ContactObjects builds these in the order its caller asked for, so
 * first and second carry the requested types.
 */
package com.daltevex.gamecore.world.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.daltevex.gamecore.world.object.GameObject;

public class TypedContact<F extends GameObject, S extends GameObject> {
    protected final F first;
    protected final Fixture firstFixture;
    protected final S second;
    protected final Fixture secondFixture;
    protected final Contact contact;

    /**
     * Package-private, so instances are created within this package, such as by ContactObjects,
     * which keeps each fixture beside its own object.
     */
    TypedContact(F first, Fixture firstFixture, S second, Fixture secondFixture, Contact contact) {
        this.first = first;
        this.firstFixture = firstFixture;
        this.second = second;
        this.secondFixture = secondFixture;
        this.contact = contact;
    }

    public boolean isFirstSensor() {
        return firstFixture.isSensor();
    }

    public boolean isSecondSensor() {
        return secondFixture.isSensor();
    }

    public boolean hasFirstUserData(Object data) {
        // data must be non-null. A fixture without user data gives false.
        return data.equals(firstFixture.getUserData());
    }

    public boolean hasSecondUserData(Object data) {
        return data.equals(secondFixture.getUserData());
    }

    public boolean hasFirstCategory(short category) {
        // Compares the whole category mask for equality rather than testing bits. A fixture with
        // bits 0x0003 does not match 0x0001.
        return firstFixture.getFilterData().categoryBits == category;
    }

    public boolean hasSecondCategory(short category) {
        return secondFixture.getFilterData().categoryBits == category;
    }

    public boolean hasFirstClass(Class clazz) {
        // Matches the exact class only, so subclasses do not count.
        return first.getClass().equals(clazz);
    }

    public boolean hasSecondClass(Class clazz) {
        return second.getClass().equals(clazz);
    }

    public Body getFirstBody() {
        return firstFixture.getBody();
    }

    public Body getSecondBody() {
        return secondFixture.getBody();
    }

    public Vector2 getContactPosition() {
        // Returns a new copy of the first manifold point. When the manifold has no points, it
        // falls back to the second object's position.
        if (contact.getWorldManifold().getNumberOfContactPoints() > 0) {
            return contact.getWorldManifold().getPoints()[0].cpy();
        }
        return second.getPosition();
    }

    public void disableContact() {
        contact.setEnabled(false);
    }

    @Override
    public String toString() {
        return "o1: " + first + ", o2: " + second;
    }

    public F getFirst() {
        return first;
    }

    public Fixture getFirstFixture() {
        return firstFixture;
    }

    public S getSecond() {
        return second;
    }

    public Fixture getSecondFixture() {
        return secondFixture;
    }

    public Contact getContact() {
        return contact;
    }
}
