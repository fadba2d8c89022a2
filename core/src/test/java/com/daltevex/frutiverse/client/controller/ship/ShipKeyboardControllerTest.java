/*
 * Starts an offline headless client together with its own in-process game server, then checks that
 * holding W reaches the server-side ship. setUp keeps the server that startGame returns. The test
 * finds the player's ServerShip through the game context's SpaceService and polls until the ship
 * has thrust and has moved forward. tearDown stops the server only while it is still alive, then
 * stops the client.
 */
package com.daltevex.frutiverse.client.controller.ship;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.HeadlessClient;
import com.daltevex.frutiverse.core.Frutiverse;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.ship.ServerShip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

public class ShipKeyboardControllerTest {
    private HeadlessClient client;
    private GameServer server;

    @Before
    public void setUp() {
        client = new HeadlessClient(new Frutiverse(HeadlessClient.offline()));
        server = client.startGame("Game ");
    }

    @After
    public void tearDown() {
        if (server.isAlive()) {
            server.stop();
        }
        client.stop();
    }

    @Test
    public void thrustKeyMovesThePlayersShipOnTheServerAlongItsHeading() {
        // serverShip returns null when no ship's owner is named "Fruit", and the test then fails
        // with a NullPointerException here instead of an assertion message.
        ServerShip ship = serverShip();
        // The copy fixes the start point; without cpy it would be the ship's live position and
        // move along with the ship.
        Vector2 start = ship.getPosition().cpy();
        // This is a unit vector at the ship's angle, so an angle of 0 gives (1,0) and the dot
        // product below is the distance moved forward.
        Vector2 heading = new Vector2(1, 0).setAngleRad(ship.getAngleRad());

        // W raises the thrust the controller sends in each ControllerUpdate.
        client.press(Input.Keys.W);
        // Sideways drift adds nothing to the dot product, so only more than 0.5 units of travel
        // along the heading ends the wait.
        client.await(() -> ship.getThrust() > 0 && ship.getPosition().cpy().sub(start).dot(heading) > 0.5f);
        client.release(Input.Keys.W);
        assertTrue(ship.getThrust() > 0);
    }

    private ServerShip serverShip() {
        // A lambda cannot assign a local variable, so the match goes into a holder; if several
        // ships match, the last one visited wins.
        AtomicReference<ServerShip> found = new AtomicReference<>();
        client.gameContext.getService(SpaceService.class).getLevel().forEachShip(ship -> {
            if ("Fruit".equals(ship.getOwner().getName())) {
                found.set(ship);
            }
        });
        return found.get();
    }
}
