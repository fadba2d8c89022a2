/*
 * A guided projectile built from a RocketDefinition. The constructor copies size, explosion
 * radius, controller type and steering limiter from the definition, wraps itself and the limiter
 * in a SteerableWrapper, then builds a dynamic bullet body with one box fixture. Other code
 * changes the target and the exploded flag during flight. Damage is set after construction rather
 * than taken from the definition.
 */
package com.daltevex.frutiverse.core.space.object.projectile;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.DamageProvider;
import com.daltevex.frutiverse.server.controller.rocket.RocketControllerType;
import com.daltevex.gamecore.ai.SteerableLimiter;
import com.daltevex.gamecore.ai.SteerableWrapper;
import com.daltevex.gamecore.ai.VelocityProvider;
import com.daltevex.gamecore.world.object.GameObject;
import lombok.Getter;
import lombok.Setter;

import static com.daltevex.frutiverse.core.space.physic.CollisionCategories.PROJECTILE;
import static com.daltevex.frutiverse.core.space.physic.CollisionCategories.PROJECTILE_MASK;

public class Rocket extends GameObject implements DamageProvider, VelocityProvider {

    private final float width;
    private final float height;

    /**
     * The object the rocket steers towards; it stays null until setTarget is called.
     */
    private GameObject target;

    @Setter
    @Getter
    private long damage;

    @Getter
    private float explosionRadius;

    private final SteerableWrapper steerable;

    @Getter
    private final SteerableLimiter limiter;

    @Getter
    private final RocketControllerType type;

    @Getter
    private final RocketDefinition definition;

    @Getter
    private final Fraction fraction;

    @Getter
    @Setter
    private boolean exploded;

    public Rocket(long ownerId, Fraction fraction, RocketDefinition definition) {
        this(null, ownerId, fraction, definition);
    }

    public Rocket(Long id, long ownerId, Fraction fraction, RocketDefinition definition) {
        super(id, false);
        // definition is assigned before restoreHp runs, and getStartingHp reads this field.
        this.definition = definition;
        this.fraction = fraction;
        setOwnerId(ownerId);
        restoreHp();

        // width and height must be set before initBodyDef, which sizes the box from them.
        width = definition.getWidth();
        height = definition.getHeight();
        explosionRadius = definition.getExplosionRadius();

        type = definition.getType();
        limiter = definition.getLimiter();
        // Created after limiter is assigned, so the wrapper receives the same limiter instance the
        // getter exposes.
        steerable = new SteerableWrapper(this, limiter);

        initBodyDef();
    }

    @Override
    public void initBodyDef() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.bullet = true;

        bodyDef.linearDamping = 0.05f;
        bodyDef.angularDamping = 0.05f;
        bodyDef.gravityScale = 2f;

        PolygonShape shape = new PolygonShape();
        // These are half-extents: a definition width of 0.2 and height of 0.05 give a 0.4 by 0.1
        // box.
        shape.setAsBox(width, height);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // A density of 5, against 1 for Projectile, makes a rocket heavier for the same area; its
        // gravityScale above is 2 instead of 5.
        fixtureDef.density = 5f;
        fixtureDef.filter.categoryBits = PROJECTILE;
        fixtureDef.filter.maskBits = PROJECTILE_MASK;

        fixtureDefs.add(fixtureDef);
    }

    @Override
    public long getStartingHp() {
        // Uses the definition's hp, and falls back to 100 when definition is null.
        return definition != null ? definition.getHp() : 100;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public GameObject getTarget() {
        return target;
    }

    public void setTarget(GameObject target) {
        this.target = target;
    }

    public SteerableWrapper getSteerable() {
        return steerable;
    }
}
