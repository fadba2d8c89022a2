/*
 * Destructible planet terrain. It is a kinematic body whose outline is held as a list of closed
 * vertex rings, each turned into a loop of edge fixtures, plus a circular gravity sensor reaching
 * 1.5 times the planet radius. processDestruction cuts an explosion circle out of every ring,
 * removes all joints attached to the body and hands the clipped rings to setVertices. setVertices
 * swaps the edge fixtures on the live body while leaving sensors in place. Objects inside the
 * gravity sensor are tracked in a set that other code maintains.
 */
package com.daltevex.frutiverse.core.space.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.daltevex.frutiverse.server.space.physic.event.MiningResult;
import com.daltevex.frutiverse.util.PolygonClipper;
import com.daltevex.frutiverse.util.VerticesUtil;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.JointObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class Planet extends GameObject implements Extractable {
    private float radius;
    private float roationVelocity;
    private float velocity;
    private float gravityRadius;
    private List<Vector2[]> vertices = new ArrayList<>();
    private final Set<GameObject> objectsInGravity = new HashSet<>();

    public Planet(List<Vector2[]> vertices, float radius, float roationVelocity, float velocity) {
        this(vertices, null, radius, roationVelocity, velocity);
        // The protected constructor does not call initBodyDef, so subclasses using it must build
        // the body definition themselves.
        initBodyDef();
    }

    protected Planet(List<Vector2[]> vertices, Long id, float radius, float roationVelocity,
                     float velocity) {
        super(id, false);
        this.radius = radius;
        this.roationVelocity = roationVelocity;
        this.velocity = velocity;
        // Fixed at construction: radius 4 gives 6. setGravityRadius later changes only this field,
        // not a sensor shape already built from it.
        this.gravityRadius = radius * 1.5f;
        this.vertices = vertices;
    }

    @Override
    public void initBodyDef() {
        initBodyDef(vertices);
    }

    protected void initBodyDef(List<Vector2[]> vertices) {
        this.vertices = vertices;
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;

        // Each vertex starts one edge, so a ring of n points yields n edge fixtures. For i = 3 in
        // a ring of 4, the edge runs part[0] to part[1] with part[3] and part[2] as neighbours,
        // indices wrapping with %.
        for (Vector2[] part : vertices) {
            for (int i = 0; i < part.length; i++) {
                Vector2 v0 = part[i];
                Vector2 v1 = part[(i + 1) % part.length];
                Vector2 v2 = part[(i + 2) % part.length];
                Vector2 v3 = part[(i + 3) % part.length];
                FixtureDef fixtureDef = createFixtureDef(v0, v1, v2, v3);
                fixtureDefs.add(fixtureDef);
            }
        }

        // Added last, after all edge definitions.
        fixtureDefs.add(createGravityFixture());
    }

    private FixtureDef createGravityFixture() {
        CircleShape shape = new CircleShape();
        shape.setRadius(gravityRadius);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = 64;
        fixtureDef.filter.maskBits = 1203;
        return fixtureDef;
    }

    @Override
    protected Fixture createFixture(Body body, FixtureDef fixtureDef) {
        Fixture fixture = super.createFixture(body, fixtureDef);
        Vector2[] part = (Vector2[]) fixtureData.get(fixtureDef);
        return fixture;
    }

    public void setVertices(List<Vector2[]> vertices) {
        long start = System.currentTimeMillis();

        // remove every non-sensor fixture; the index only advances past sensors
        for (int i = 0; body.getFixtureList().size > i; ) {
            Fixture fix = body.getFixtureList().get(i);
            if (!fix.isSensor()) {
                body.destroyFixture(fix);
            } else {
                i++;
            }
        }
        // The argument must not be this planet's own list, since that list is cleared here before
        // the loop reads it; getVertices returns a copy, so passing its result works.
        this.vertices.clear();
        long count = 0;
        for (Vector2[] part : vertices) {
            count += part.length;
            // Parts with fewer than 3 points are dropped and not stored, yet their points still
            // count toward the logged total.
            createFixture(part);
        }
        LoggerUtil.errorPerformance("SetVertices " + count, start, 10);
    }

    private void createFixture(Vector2[] vertices) {
        if (vertices.length < 3) {
            return;
        }
        for (int i = 0; i < vertices.length; i++) {
            Vector2 v0 = vertices[i];
            Vector2 v1 = vertices[(i + 1) % vertices.length];
            Vector2 v2 = vertices[(i + 2) % vertices.length];
            Vector2 v3 = vertices[(i + 3) % vertices.length];
            FixtureDef fixtureDef = createFixtureDef(v0, v1, v2, v3);
            createFixture(fixtureDef);
        }
        // Only parts that produced fixtures are kept, so this list mirrors the edges on the body.
        this.vertices.add(vertices);
    }

    private FixtureDef createFixtureDef(Vector2[] vertices) {
        ChainShape shape = new ChainShape();
        shape.createLoop(vertices);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.filter.categoryBits = 8;
        fixtureDef.filter.maskBits = 1215;
        return fixtureDef;
    }

    private FixtureDef createFixtureDef(Vector2 v0, Vector2 v1, Vector2 v2, Vector2 v3) {
        EdgeShape shape = new EdgeShape();
        // Box2D ghost vertices: v0 and v3 are the neighbours before and after edge v1-v2, letting
        // contacts slide smoothly across the joins between adjacent edges.
        shape.set(v1, v2);
        shape.setVertex0(v0);
        shape.setHasVertex0(true);
        shape.setVertex3(v3);
        shape.setHasVertex3(true);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.filter.categoryBits = 8;
        fixtureDef.filter.maskBits = 1215;
        return fixtureDef;
    }


    public MiningResult processDestruction(Vector2 contactPosition, float angleRad, float radius, float explosionAngleRad) {
        long start = System.currentTimeMillis();

        // Copied so the caller's vector is untouched. Only a rotation is applied, so
        // contactPosition must already be relative to the planet's origin; rotating by -angleRad
        // brings it into the unrotated frame the stored vertices use.
        Vector2 position = contactPosition.cpy();
        position.rotateRad(-angleRad);
        // A 13-point circle of the given radius, which here is the explosion size, not the
        // planet's radius field.
        Vector2[] explosion = VerticesUtil.createCircleVertices(radius, position, 13, explosionAngleRad);
        List<Vector2[]> newVertices = new ArrayList<>();
        for (Vector2[] part : vertices) {
            // Each ring may clip into zero, one or several rings, and all of them are collected
            // for the rebuild.
            newVertices.addAll(PolygonClipper.clip(part, explosion));
        }

        LoggerUtil.errorPerformance("ProcessDestruction", start, 20);

        // Always takes the first joint, so each JointObject.destroy must remove its joint from the
        // body's list or this loop never ends; every joint's user data must be a JointObject.
        while (!body.getJointList().isEmpty()) {
            JointObject jointObject = (JointObject) body.getJointList().get(0).joint.getUserData();
            jointObject.destroy(body.getWorld());
        }

        setVertices(newVertices);

        // Rewards scale with the explosion radius and truncate: radius 0.5 gives 20 experience and
        // 10 cooper, while radius 0.02 gives 0 and 0.
        return MiningResult.builder()
                .experiences((int) (radius * 40))
                .cooper((int) (radius * 20))
                .build();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private Vector2[] createVertices() {
        return VerticesUtil.createCircleVertices(radius, new Vector2());
    }

    public List<Vector2[]> getVertices() {
        // Returns a shallow copy of the list; the vertex arrays inside are shared.
        return new ArrayList<>(vertices);
    }

    public void addObjectToGravity(GameObject go) {
        objectsInGravity.add(go);
    }

    public void removeObjectToGravity(GameObject go) {
        objectsInGravity.remove(go);
    }

    /**
     * Iterates the live set, so changing it from the consumer throws
     * ConcurrentModificationException.
     */
    public void forEachObjectInGravity(Consumer<GameObject> consumer) {
        objectsInGravity.forEach(consumer);
    }

    public float getRadius() {
        return radius;
    }

    public float getRoationVelocity() {
        return roationVelocity;
    }

    public float getVelocity() {
        return velocity;
    }

    public float getGravityRadius() {
        return gravityRadius;
    }

    public void setGravityRadius(float gravityRadius) {
        this.gravityRadius = gravityRadius;
    }

}
