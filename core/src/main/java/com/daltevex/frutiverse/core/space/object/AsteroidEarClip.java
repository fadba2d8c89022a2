/*
 * Builds a dynamic asteroid by ear-clipping its local outline into triangle fixtures, as Asteroid
 * does but without area totals, angular damping or size logging. When the last contact ends,
 * contact counting records the body's current distance from the world origin. processDestruction
 * cuts a 13-point circle from the outline and returns the remaining pieces with no mining reward.
 */
package com.daltevex.frutiverse.core.space.object;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.ShortArray;
import com.daltevex.frutiverse.core.space.physic.AsteroidDestructionResult;
import com.daltevex.frutiverse.util.PolygonClipper;
import com.daltevex.frutiverse.util.VerticesUtil;
import com.daltevex.gamecore.ai.VelocityProvider;
import com.daltevex.gamecore.world.object.GameObject;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

public class AsteroidEarClip extends GameObject implements VelocityProvider, Extractable {
    private static final float MIN_AREA = .1f;

    @Getter
    private final float velocity = 0.8f;
    @Getter
    @Setter
    private int   contacts = 0;

    @Getter
    private float desiredDst;

    @Getter
    private Vector2[] vertices;

    public AsteroidEarClip(float radius) {
        // The outline is a 13-point circle of the given radius around the local origin.
        this(VerticesUtil.createCircleVertices(radius, new Vector2(), 13));
    }

    public AsteroidEarClip(Vector2[] vertices) {
        this(null, vertices);
    }

    public AsteroidEarClip(Long id, Vector2[] vertices) {
        super(id, false);
        this.vertices = vertices;
        // This runs during construction, so the vertices must be set first.
        initBodyDef();
    }


    @Override
    public void initBodyDef() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        EarClippingTriangulator triangulator = new EarClippingTriangulator();

        // The indices come in triples, one per triangle, pointing into the vertices array.
        ShortArray pointsCoords = triangulator.computeTriangles(VerticesUtil.toFloatArray(vertices));
        for (int i = 0; i < pointsCoords.size; i += 3) {
            Vector2[] part = new Vector2[]{
                    vertices[pointsCoords.get(i)],
                    vertices[pointsCoords.get(i + 1)],
                    vertices[pointsCoords.get(i + 2)]
            };

            PolygonShape shape = new PolygonShape();
            shape.set(part);

            Polygon polygon = new Polygon(VerticesUtil.toFloatArray(part));
            float area = Math.abs(polygon.area());
            // Triangles with an area under 0.001 are skipped; an area of exactly 0.001 is kept.
            if (area < 0.001) {
                continue;
            }

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = shape;
            fixtureDef.density = 20;
            fixtureDef.restitution = 0.8f;
            fixtureDef.filter.categoryBits = 128;
            fixtureDef.filter.maskBits = 1787;

            fixtureDefs.add(fixtureDef);
        }
    }


    public void incrementContacts() {
        contacts++;
    }

    public void decrementContacts() {
        contacts--;
        // An extra decrement is reset to zero here and still refreshes desiredDst.
        if (contacts <= 0) {
            contacts = 0;
            // Unlike in the other asteroid classes, velocity is ignored here: position (3, 4)
            // gives 5 at any speed.
            this.desiredDst = getPosition().len();
        }
    }

    public boolean hasContacts() {
        return contacts > 0;
    }

    public AsteroidDestructionResult processDestruction(Vector2 contactPosition, float angleRad, float radius, float explosionAngleRad) {
        Vector2 position = contactPosition.cpy();
        // Only a rotation is applied, so the contact point must already be relative to the body's
        // origin.
        position.rotateRad(-angleRad);

        Vector2[] explosion = VerticesUtil.createCircleVertices(radius, position, 13, explosionAngleRad);

        // The cut may leave several outlines, so the result is a list.
        List<Vector2[]> newVertices = PolygonClipper.clip(vertices, explosion);

        return AsteroidDestructionResult.builder()
                .vertices(newVertices)
                .build();
    }
}
