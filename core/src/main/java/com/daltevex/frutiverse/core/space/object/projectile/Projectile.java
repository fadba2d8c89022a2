/*
 * A damage-dealing physics projectile whose Box2D body shape comes from its ProjectileType. The
 * constructor stores the type and the owner, then initBodyDef builds a dynamic bullet body
 * definition with one fixture from type.createShape(). Width and height are read straight from the
 * type. Damage and miningRadius are plain mutable values that callers set after construction.
 */
package com.daltevex.frutiverse.core.space.object.projectile;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.daltevex.frutiverse.core.space.object.DamageProvider;
import com.daltevex.gamecore.world.object.GameObject;
import lombok.Getter;
import lombok.Setter;

import static com.daltevex.frutiverse.core.space.physic.CollisionCategories.PROJECTILE;
import static com.daltevex.frutiverse.core.space.physic.CollisionCategories.PROJECTILE_MASK;

public class Projectile extends GameObject implements DamageProvider {

    private final ProjectileType type;

    @Setter
    @Getter
    private long damage;

    @Setter
    @Getter
    private float miningRadius;

    public Projectile(long ownerId, ProjectileType type) {
        this(null, ownerId, type);
    }

    public Projectile(Long id, long ownerId, ProjectileType type) {
        super(id, false);
        // type must be assigned before initBodyDef, which calls type.createShape().
        this.type = type;
        setOwnerId(ownerId);
        initBodyDef();
    }

    @Override
    public void initBodyDef() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // bullet turns on Box2D continuous collision detection, which keeps small, fast bodies
        // from tunnelling through thin fixtures.
        bodyDef.bullet = true;

        bodyDef.linearDamping = 0.05f;
        bodyDef.angularDamping = 0.05f;
        bodyDef.gravityScale = 5f;

        Shape shape = type.createShape();

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        // The category and mask together decide which other fixtures this one collides with; see
        // CollisionCategories.
        fixtureDef.filter.categoryBits = PROJECTILE;
        fixtureDef.filter.maskBits = PROJECTILE_MASK;

        fixtureDefs.add(fixtureDef);
    }

    public float getWidth() {
        return type.width;
    }

    public float getHeight() {
        return type.height;
    }

    @Override
    public long getStartingHp() {
        return 50;
    }

    public ProjectileType getType() {
        return type;
    }
}
