/*
 * Client contact listener that hands its begin, pre-solve and end listeners to the core
 * ContactListener. Its pre-solve step runs the core handling first and then reads the contact's
 * objects through ContactObjects.
 */
package com.daltevex.frutiverse.client.space.physic;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.daltevex.frutiverse.core.space.physic.ContactListener;
import com.daltevex.gamecore.world.physic.ContactObjects;

public class ClientContactListener extends ContactListener {
    public ClientContactListener(
            com.daltevex.frutiverse.core.space.physic.BeginListener beginContactListener,
            com.daltevex.frutiverse.core.space.physic.PreSolveListener preSolveListener,
            EndListener endListener) {
        super(beginContactListener, preSolveListener, endListener);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        super.preSolve(contact, oldManifold);

        ContactObjects.getFromContact(contact);
    }
}
