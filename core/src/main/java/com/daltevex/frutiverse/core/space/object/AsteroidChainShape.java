/*
 * Builds a dynamic asteroid whose whole outline is one closed chain loop rather than triangle
 * pieces, with a lower density. It keeps the same contact counting, desired-distance tracking and
 * circular cutting as the triangulated asteroid. processDestruction returns only the clipped
 * outlines, with no mining reward.
 */
package com.daltevex.frutiverse.core.space.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.daltevex.frutiverse.core.space.physic.AsteroidDestructionResult;
import com.daltevex.frutiverse.util.PolygonClipper;
import com.daltevex.frutiverse.util.VerticesUtil;
import com.daltevex.gamecore.ai.VelocityProvider;
import com.daltevex.gamecore.world.object.GameObject;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

public class AsteroidChainShape extends GameObject implements VelocityProvider, Extractable {

    @Getter
    private final float velocity = 0.8f;
    @Getter
    @Setter
    private int   contacts = 0;

    @Getter
    private float desiredDst;

    private Vector2 temp = new Vector2();

    @Getter
    private Vector2[] vertices;

    public AsteroidChainShape(float radius) {
        // The outline is a 13-point circle of the given radius around the local origin.
        this(VerticesUtil.createCircleVertices(radius, new Vector2(), 13));
    }

    public AsteroidChainShape(Vector2[] vertices) {
        this(null, vertices);
    }

    public AsteroidChainShape(Long id, Vector2[] vertices) {
        super(id, false);
        this.vertices = vertices;
        initBodyDef();
    }


    @Override
    public void initBodyDef() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        ChainShape shape = new ChainShape();
        // createLoop closes the chain by joining the last vertex back to the first.
        shape.createLoop(vertices);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 2;
        fixtureDef.restitution = 0.8f;
        fixtureDef.filter.categoryBits = 128;
        fixtureDef.filter.maskBits = 1787;

        fixtureDefs.add(fixtureDef);
    }


    public void incrementContacts() {
        contacts++;
    }

    public void decrementContacts() {
        // The check below floors the count at zero, so an extra decrement cannot leave it
        // negative.
        contacts--;
        // Here only the velocity is doubled: position (10, 0) and velocity (1, 0) give 12.
        if (contacts <= 0) {
            contacts = 0;
            temp.set(getLinearVelocity()).scl(2f).add(getPosition());
            this.desiredDst = temp.len();
        }
    }

    public boolean hasContacts() {
        return contacts > 0;
    }

    public AsteroidDestructionResult processDestruction(Vector2 contactPosition, float angleRad, float radius, float explosionAngleRad) {
        Vector2 position = contactPosition.cpy();
        // This undoes the body's rotation so the contact point lines up with the local vertices;
        // no translation is applied.
        position.rotateRad(-angleRad);

        Vector2[] explosion = VerticesUtil.createCircleVertices(radius, position, 13, explosionAngleRad);

        List<Vector2[]> newVertices = PolygonClipper.clip(vertices, explosion);

        // No miningResult is set, so the result carries only the new outlines.
        return AsteroidDestructionResult.builder()
                .vertices(newVertices)
                .build();
    }
}
