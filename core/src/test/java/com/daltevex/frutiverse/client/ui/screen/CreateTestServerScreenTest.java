/*
 * Builds a headless TestFrutiverse client and waits until the game screen shows ShipGui. It then
 * counts, in the client's own SpaceService, every ship other than the player's. There is no setUp
 * because the constructor alone starts the flow, and tearDown stops the client.
 */
package com.daltevex.frutiverse.client.ui.screen;

import com.daltevex.frutiverse.client.HeadlessClient;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.ui.gui.game.ShipGui;
import com.daltevex.frutiverse.core.TestFrutiverse;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.gamecore.context.ContextManager;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * TestDesktopLauncher's client: with no server answering on the fixed port 57512 (which must be
 * free), it starts one in this process with its bots and joins the running game.
 */
public class CreateTestServerScreenTest {
    private HeadlessClient client;

    @After
    public void tearDown() {
        client.stop();
    }

    @Test
    public void startsTheServerWithSevenBotsAndJoinsTheGame() {
        // Nothing else is called after construction; reaching the game is left to the client
        // itself.
        client = new HeadlessClient(new TestFrutiverse(HeadlessClient.offline()));

        client.await(() -> client.shown(GameScreen.class, ShipGui.class));
        // The level is walked inside client.call, and the fractions come back as a plain list.
        List<Fraction> bots = client.call(() -> {
            SpaceService space = ContextManager.getService(SpaceService.class);
            List<Fraction> fractions = new ArrayList<>();
            space.getLevel().forEachShip(ship -> {
                // The player's own ship is matched by identity and left out, so only the bots are
                // counted.
                if (ship != space.getPlayerShip()) {
                    fractions.add(ship.getFraction());
                }
            });
            return fractions;
        });
        assertEquals(7, bots.size());
        // Three PEARS plus four PLUMS make all seven, so no bot belongs to any other fraction.
        assertEquals(3, bots.stream().filter(fraction -> fraction == Fraction.PEARS).count());
        assertEquals(4, bots.stream().filter(fraction -> fraction == Fraction.PLUMS).count());
    }
}
