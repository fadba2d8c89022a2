/*
 * Sun made of a kinematic core circle of half the given radius and, once added to a world, a ring
 * of 30 dynamic plank bodies at the full radius linked by revolute joints. The planks carry this
 * sun as user data but are joined only to each other, never to the core. destroy removes them, so
 * addToWorld must have run first.
 */
package com.daltevex.frutiverse.core.space.object;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.PhysicWorld;

public class Sun extends GameObject {

    private final float radius;
    protected Body[] corona;

    public Sun(float radius) {
        this(null, radius);
    }

    public Sun(Long id, float radius) {
        super(id, false);
        this.radius = radius;
        initBodyDef();
    }

    @Override
    public void initBodyDef() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        CircleShape shape = new CircleShape();
        shape.setRadius(radius * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDefs.add(fixtureDef);
    }

    // builds a ring of small bodies around the sun, each joined to its neighbour
    @Override
    public void addToWorld(PhysicWorld physicWorld) {
        super.addToWorld(physicWorld);
        Vector2 pos = new Vector2(radius, 0);
        int count = 30;
        // Integer division: 360 / 30 is exactly 12 degrees, but a count that does not divide 360,
        // such as 7, would truncate to 51 and leave a gap in the ring.
        float angleStep = 360 / count;
        corona = new Body[count];

        PolygonShape shape = new PolygonShape();
        // setAsBox takes half-sizes, so each plank is 0.7 long and 0.1 thick; the angle set below
        // turns the long side along the tangent.
        shape.setAsBox(0.35f, 0.05f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 10f;

        for (int i = 0; i < count; i++) {

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            bodyDef.position.set(pos);
            bodyDef.angle = pos.angleRad() + MathUtils.PI / 2;
            Body body = physicWorld.createBody(bodyDef);
            body.createFixture(fixtureDef);
            pos.rotate(angleStep);
            body.setUserData(this);
            corona[i] = body;
        }

        pos = new Vector2(radius, 0);

        // Joints sit halfway between neighbours: the first at 6 degrees between the planks at 0
        // and 12, the last at 354 closing the ring between plank 29 and plank 0.
        pos.rotate(angleStep / 2);

        for (int i = 0; i < count; i++) {
            Body ba = corona[i];
            Body bb = corona[(i + 1) % count];

            RevoluteJointDef jointDef = new RevoluteJointDef();
            jointDef.initialize(ba, bb, pos);
            physicWorld.createJoint(jointDef);

            pos.rotate(angleStep);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // corona is null until addToWorld runs, so destroying a sun that was never added throws
        // NullPointerException; Box2D's destroyBody also removes the joints attached to each
        // plank.
        for (Body body : corona) {
            World world = body.getWorld();
            world.destroyBody(body);
        }
    }

    public float getRadius() {
        return radius;
    }
}
