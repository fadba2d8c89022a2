/*
 * Each constant carries a width and a height and builds its own Box2D shape from them; Projectile
 * calls createShape when it defines its fixture.
 */
package com.daltevex.frutiverse.core.space.object.projectile;

import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

/**
 * Shape of projectiles
 */
public enum ProjectileType {
    CANNON(0.15f, 0.07f) {
        @Override
        public Shape createShape() {
            PolygonShape shape = new PolygonShape();
            // setAsBox takes half-extents, so CANNON yields a 0.30 by 0.14 box.
            shape.setAsBox(width, height);
            return shape;
        }
    }, BAZOOKOID(0.07f, 0.07f) {
        @Override
        public Shape createShape() {
            CircleShape shape = new CircleShape();
            // The circle uses width as its radius (0.07); height does not affect the shape.
            shape.setRadius(width);
            return shape;
        }
    };

    public final float width;
    public final float height;

    ProjectileType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public abstract Shape createShape();
}
