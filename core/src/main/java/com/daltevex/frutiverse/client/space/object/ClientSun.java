/*
 * Client-side sun that reports Sun as its object type and mirrors incoming corona locations onto
 * its local corona bodies, keeping their positions in a list for reading.
 */
package com.daltevex.frutiverse.client.space.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientSun extends Sun {
    /**
     * Starts as an immutable empty list, so readers get no points until setCoronaPoints has run.
     */
    private List<Vector2> coronaPoints = Collections.emptyList();

    public ClientSun(Long id, float radius) {
        super(id, radius);
    }

    @Override
    public Class<? extends GameObject> getObjectType() {
        return Sun.class;
    }

    public List<Vector2> getCoronaPoints() {
        return coronaPoints;
    }

    /**
     * Locations are matched to corona bodies by index, so entry i moves and sets the velocity of
     * body i. The list must therefore be no longer than the corona array.
     */
    public void setCoronaPoints(List<ObjectLocation> locations) {
        coronaPoints = new ArrayList<>(locations.size());

        for (int i = 0; i < locations.size(); i++) {
            Body body = corona[i];
            ObjectLocation loc = locations.get(i);
            if (body == null || loc == null || loc.getPosition() == null) {
                System.err.println("ERRRRRR");
                System.err.println(body);
                System.err.println(loc);
                System.err.println(corona.length + " " + coronaPoints.size());
            }
            body.setTransform(loc.getPosition(), loc.getAngleRad());
            body.setLinearVelocity(loc.getVelocity());
            coronaPoints.add(loc.getPosition());
        }
    }
}
