/*
 * Pre-solve handlers for contacts that ContactListener has already typed. Projectiles pass through
 * hooks of the same owner by default, rocket handling is left to subclasses, and hook hits do
 * nothing unless overridden. shipCollision disables a planet edge contact when the collision
 * normal comes from the edge's back side.
 */
package com.daltevex.frutiverse.core.space.physic;

import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.TypedContact;

public abstract class PreSolveListener {

    public void projectileHit(TypedContact<Projectile, GameObject> hit) {
        Projectile projectile = hit.getFirst();
        if (hit.getSecond().hasObjectType(Hook.class)) {
            Hook hook = (Hook) hit.getSecond();
            // A projectile passes through a hook fired by its own owner; hooks of other owners
            // collide normally.
            if (projectile.getOwnerId() == hook.getOwnerId()) {
                hit.disableContact();
            }
        }
    }

    /**
     * Each subclass must decide how a rocket reacts to a non-owner target.
     */
    public abstract void rocketHit(TypedContact<Rocket, GameObject> hit);

    public void shipCollision(TypedContact<Planet, Ship> shipCollision) {
        Contact contact = shipCollision.getContact();
        WorldManifold worldManifold = shipCollision.getContact().getWorldManifold();
        int numberOfContactPoints = worldManifold.getNumberOfContactPoints();
        Fixture planetFix = shipCollision.getFirstFixture();
        // The cast requires the planet fixture to be an EdgeShape; any other shape throws
        // ClassCastException.
        EdgeShape shape = (EdgeShape) planetFix.getShape();
        Vector2 v1 = new Vector2();
        Vector2 v2 = new Vector2();
        shape.getVertex1(v1);
        shape.getVertex2(v2);
        // The edge normal is the v1-to-v2 direction turned 90 degrees clockwise, e.g. an edge from
        // (0,0) to (1,0) gives (0,-1) with angle -π/2.
        float shapeNormal = v2.cpy().sub(v1).rotate90(-1).angleRad();
        // The difference is wrapped into about -π..π; with the edge above and a manifold normal of
        // (0,1), the difference is -π, its absolute value exceeds π/2, and the contact is
        // disabled.
        float angDel = ArithmeticUtils.wrapAngleAroundZero(shapeNormal - contact.getWorldManifold().getNormal().angleRad());
        // disable contacts hitting the edge from its back side
        if (Math.abs(angDel) > (float) (Math.PI / 2)) {
            contact.setEnabled(false);
        }
    }

    /**
     * By default a hook hit is left enabled and nothing else happens.
     */
    public void hookHit(TypedContact<Hook, GameObject> hit) {
    }
}
