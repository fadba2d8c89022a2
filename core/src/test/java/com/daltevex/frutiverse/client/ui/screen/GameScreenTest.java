/*
 * Starts an offline headless client with its own in-process game server and tests the two ways
 * back to the menu. Escape then "Exit" in the game menu returns to the main menu. A PEARS base
 * destroyed by a damage event posted on the game context's bus ends the game with a defeat
 * message. tearDown stops the server only while it is alive, then stops the client.
 */
package com.daltevex.frutiverse.client.ui.screen;

import com.badlogic.gdx.Input;
import com.daltevex.frutiverse.client.HeadlessClient;
import com.daltevex.frutiverse.client.ui.gui.game.GameMenuGui;
import com.daltevex.frutiverse.client.ui.gui.menu.MainMenuGui;
import com.daltevex.frutiverse.client.ui.gui.menu.MessageGui;
import com.daltevex.frutiverse.core.Frutiverse;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.physic.event.DirectDamage;
import com.daltevex.gamecore.service.EventBusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

public class GameScreenTest {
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
    public void gameMenuExitLeavesTheGameForTheMainMenu() {
        // Escape is the key that opens GameMenuGui over the game.
        client.press(Input.Keys.ESCAPE);
        client.await(() -> client.shown(GameScreen.class, GameMenuGui.class));

        // The button lookup and press run inside client.run, like every other GUI action.
        client.run(() -> HeadlessClient.press(client.screen(GameScreen.class).getGui(GameMenuGui.class), "Exit"));

        client.await(() -> client.shown(MenuScreen.class, MainMenuGui.class));
    }

    @Test
    public void destroyedBaseEndsTheGameWithTheMenuMessage() {
        // The PEARS base takes damage of all its hp, as from a weapon.
        AtomicReference<Building> base = new AtomicReference<>();
        // This walks the server-side level from client.gameContext. If no PEARS fraction base
        // exists, base stays null and the post below fails.
        client.gameContext.getService(SpaceService.class).getLevel().forEachBuilding(building -> {
            if (building.getType() == BuildingType.FRACTION_BASE && building.getFraction() == Fraction.PEARS) {
                base.set(building);
            }
        });
        // The damage equals the base's current hp, and the base is both source and target, at its
        // own position.
        client.gameContext.getService(EventBusService.class).post(DirectDamage.builder()
                .source(base.get()).target(base.get()).damage(base.get().getHp()).position(base.get().getPosition()).build());

        // Defeat handling reaches the client asynchronously, so the test polls until the menu
        // message is shown.
        client.await(() -> client.shown(MenuScreen.class, MessageGui.class));
        MessageGui message = client.screen(MenuScreen.class).getGui(MessageGui.class);
        assertTrue(client.call(() -> HeadlessClient.texts(message)).contains("Game Over: PEARS defeated."));
    }
}
