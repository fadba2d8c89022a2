/*
 * Builds a dynamic physics asteroid from an outline in local space. At construction, initBodyDef
 * ear-clips the vertices into triangle fixtures and sums their area. The contact hooks count
 * touching objects and record a desired distance when the last contact ends. processDestruction
 * cuts a circle out of the outline and returns the remaining pieces with a mining reward scaled by
 * the circle's radius.
 */
package com.daltevex.frutiverse.core.space.object;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.ShortArray;
import com.daltevex.frutiverse.core.space.physic.AsteroidDestructionResult;
import com.daltevex.frutiverse.server.space.physic.event.MiningResult;
import com.daltevex.frutiverse.util.PolygonClipper;
import com.daltevex.frutiverse.util.VerticesUtil;
import com.daltevex.gamecore.ai.VelocityProvider;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.daltevex.gamecore.world.object.GameObject;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

public class Asteroid extends GameObject implements VelocityProvider, Extractable {
    private static final float MIN_AREA = .1f;

    @Getter
    @Setter
    private float velocity = 0.8f;
    @Getter
    @Setter
    private int   contacts = 0;

    @Getter
    protected float desiredDst;

    private Vector2 temp = new Vector2();

    @Getter
    private Vector2[] vertices;
    @Getter
    private float totalArea;

    public Asteroid(float radius) {
        // The outline is a 15-point circle of the given radius around the local origin.
        this(VerticesUtil.createCircleVertices(radius, new Vector2(), 15));
    }

    public Asteroid(Vector2[] vertices) {
        this(null, vertices);
    }

    public Asteroid(Long id, Vector2[] vertices) {
        super(id, false);
        this.vertices = vertices;
        // The vertices must be assigned before this call, since initBodyDef reads them.
        initBodyDef();
    }


    @Override
    public void initBodyDef() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.angularDamping = 0.05f;

        EarClippingTriangulator triangulator = new EarClippingTriangulator();

        // The triangulator returns vertex indices in groups of three, one group per triangle,
        // pointing back into vertices.
        ShortArray pointsCoords = triangulator.computeTriangles(VerticesUtil.toFloatArray(vertices));
        for (int i = 0; i < pointsCoords.size; i += 3) {
            Vector2[] part = new Vector2[]{
                    vertices[pointsCoords.get(i)],
                    vertices[pointsCoords.get(i + 1)],
                    vertices[pointsCoords.get(i + 2)]
            };

            Polygon polygon = new Polygon(VerticesUtil.toFloatArray(part));
            float area = Math.abs(polygon.area());

            // Near-zero triangles get no fixture and add nothing to totalArea.
            if (area > 0.001) {
                this.totalArea += area;

                PolygonShape shape = new PolygonShape();
                shape.set(part);

                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = shape;
                fixtureDef.density = 20;
                fixtureDef.restitution = 0.8f;
                fixtureDef.filter.categoryBits = 128;
                fixtureDef.filter.maskBits = 1787;

                fixtureDefs.add(fixtureDef);
            }
        }

        // This only logs; the asteroid is still built with all its fixtures.
        if (fixtureDefs.size() > 500) {
            LoggerUtil.getDefaultLogger().debug("Complex asteroid " + fixtureDefs.size());
        }
    }


    public void incrementContacts() {
        contacts++;
    }

    public void decrementContacts() {
        contacts--;
        if (contacts <= 0) {
            contacts = 0;
            // This is the distance from the world origin of where the body would be after 2
            // seconds at its current velocity; at rest at position (3, 4) it is 5.
            temp.set(getLinearVelocity()).scl(2f).add(getPosition());
            this.desiredDst = temp.len();
        }
    }

    public boolean hasContacts() {
        return contacts > 0;
    }

    public AsteroidDestructionResult processDestruction(Vector2 contactPosition, float angleRad, float radius, float explosionAngleRad) {
        Vector2 position = contactPosition.cpy();
        // Only a rotation is applied, so the contact point must already be relative to the body's
        // origin to line up with the local vertices.
        position.rotateRad(-angleRad);

        Vector2[] explosion = VerticesUtil.createCircleVertices(radius, position, 13, explosionAngleRad);

        // The clipper returns a list of outlines, so one cut may leave more than one piece.
        List<Vector2[]> newVertices = PolygonClipper.clip(vertices, explosion);

        MiningResult result = MiningResult.builder()
                .experiences((int) (radius * 150))
                .cooper((int) (radius * 50))
                .build();

        return AsteroidDestructionResult.builder()
                .vertices(newVertices)
                .miningResult(result)
                .build();

    }

    @Override
    public Body getBody() {
        return body;
    }

    public boolean hasFixture() {
        // This reads the live body, so the body must already exist.
        return !body.getFixtureList().isEmpty();
    }
}
