/*
 * Finds the nearest enemy target around a point for a given owner. find runs a Box2D AABB query
 * over a square of half-width range centred on the point. A fresh Finder callback then keeps the
 * closest qualifying body, and the result is null when nothing qualifies.
 */
package com.daltevex.frutiverse.core.space.ship;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.daltevex.frutiverse.core.fraction.FractionProvider;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.FixturesQuery;

public class RocketTargetFinder<T extends GameObject & FractionProvider> {
    private final FixturesQuery provider;
    private final T owner;

    public RocketTargetFinder(T owner, FixturesQuery provider) {
        this.provider = provider;
        this.owner = owner;
    }

    public GameObject find(Vector2 pos, int range) {
        Finder finder = new Finder(pos);
        // The box is square, so candidates near its corners can lie up to range × √2 away.
        provider.queryAABB(finder, pos.x - range, pos.y - range, pos.x + range, pos.y + range);
        return finder.taget;
    }

    private class Finder implements QueryCallback {
        private final Vector2 position;
        private GameObject taget;
        private float distance = Float.MAX_VALUE;

        private Finder(Vector2 position) {
            this.position = position;
        }

        @Override
        public boolean reportFixture(Fixture fixture) {
            // Every body the query reaches must carry a GameObject as user data, or this cast
            // fails.
            GameObject go = (GameObject) fixture.getBody().getUserData();
            if (!go.hasObjectType(Building.class, Ship.class, Asteroid.class)) {
                return true;
            }
            if (go.equals(owner)) {
                return true;
            }
            // Objects with the owner's fraction are skipped; fractions are compared by reference.
            if (go instanceof FractionProvider &&
                    owner.getFraction() == ((FractionProvider) go).getFraction())
            {
                return true;
            }
            // Squared distance keeps the ordering without a square root. The strict comparison
            // keeps the first of equally near objects, and returning true lets the query visit
            // every fixture.
            float dst = go.getPosition().dst2(position);
            if (dst < distance && !go.isDead()) {
                distance = dst;
                taget = go;
            }
            return true;
        }
    }
}
