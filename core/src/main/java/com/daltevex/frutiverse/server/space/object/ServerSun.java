/*
 * Keeps, for the server sun, a snapshot of its corona bodies refreshed in updateState, and pushes
 * those bodies radially in applyForce.
 */
package com.daltevex.frutiverse.server.space.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

import java.util.ArrayList;
import java.util.List;

public class ServerSun extends Sun {

    private List<ObjectLocation> coronaPoints = new ArrayList<>();

    public ServerSun(float radius) {
        super(radius);
    }

    @Override
    public Class<? extends GameObject> getObjectType() {
        return Sun.class;
    }

    @Override
    public void updateState() {
        super.updateState();
        // A new list is built and swapped in, and each vector copied, so a list a caller got
        // earlier stays unchanged.
        List<ObjectLocation> coronaPoints = new ArrayList<>(corona.length);
        for (Body body : corona) {
            ObjectLocation loc = ObjectLocation.builder()
                    .position(body.getPosition().cpy())
                    .velocity(body.getLinearVelocity().cpy())
                    .angleRad(body.getAngle())
                    .build();
            coronaPoints.add(loc);
        }
        this.coronaPoints = coronaPoints;
    }

    public void applyForce() {
        Vector2 center = getPosition();
        for (Body body : corona) {
            Vector2 pos = body.getPosition().cpy();
            Vector2 force = pos.sub(center);
            float len = force.len();
            float dst = len / getRadius();
            float scale = 1;
            // dst is distance as a fraction of the radius; positive scale pushes outward, negative
            // pulls inward. For example dst 1.1 gives -20*1.1+21 = -1, a weak pull, and anything
            // past 1.2 gets -40.
            if (dst <= 0.6) {
                scale = 40;
            } else if (dst <= 1) {
                scale = -0.1f * dst + 10;
            } else if (dst <= 1.2) {
                scale = -20 * dst + 21;
            } else {
                scale = -40;
            }
            // The force's length is dst itself, then scaled by scale times the body's mass, so at
            // dst 1.1 a body of mass 2 gets an inward pull of 2.2.
            force.setLength(dst);
            force.scl(scale * body.getMass());
            body.applyForceToCenter(force, true);
        }
    }

    public List<ObjectLocation> getCoronaPoints() {
        return coronaPoints;
    }
}
