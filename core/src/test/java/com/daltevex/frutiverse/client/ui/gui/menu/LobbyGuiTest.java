/*
 * Joins the lobby of an in-process server and drives LobbyGui by posting on the event bus the same
 * events its buttons post. The private "players" map and the "pears" and "plums" column lists are
 * read by reflection inside client calls. setUp waits until the lobby is shown so that each test
 * starts with the local row in place. One test follows rows through adding a bot, switching its
 * fraction, removing it and readying up. The other forces the server's lobby timeout.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.daltevex.frutiverse.client.HeadlessClient;
import com.daltevex.frutiverse.client.ui.event.lobby.PlayerFractionChangeEvent;
import com.daltevex.frutiverse.client.ui.event.lobby.PlayerReadyEvent;
import com.daltevex.frutiverse.client.ui.screen.GameScreen;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.core.Frutiverse;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.net.protocol.lobby.RemoveBotRequest;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The client joins a lobby of an in-process server, as CreateGameGui starts one, on a free port.
 */
public class LobbyGuiTest {
    private HeadlessClient client;
    private GameServer server;
    private LobbyGui lobby;

    @Before
    public void setUp() {
        client = new HeadlessClient(new Frutiverse(HeadlessClient.offline()));
        lobby = client.screen(MenuScreen.class).getGui(LobbyGui.class);
        // join returns the server it started, which tearDown needs so it can stop it.
        server = client.join("Lobby ");
        client.await(() -> client.shown(MenuScreen.class, LobbyGui.class));
    }

    @After
    public void tearDown() {
        if (server.isAlive()) {
            server.stop();
        }
        client.stop();
    }

    @Test
    public void lobbyRowsFollowBotsFractionsAndReadyAndAllReadyStartsTheGame() {
        // Only the local player's row exists before any bot is added.
        assertEquals(1, rows().size());
        LobbyGui.PlayerRow local = rows().values().iterator().next();
        assertEquals(LobbyGui.PlayerRowType.LOCAL, local.getType());
        assertEquals("Fruit", local.getName());

        client.run(() -> HeadlessClient.press(lobby, "Add Bot"));
        // The bot row arrives only after the server answers, so the count is polled.
        client.await(() -> rows().size() == 2);
        LobbyGui.PlayerRow bot = rows().values().stream()
                .filter(row -> row.getType() == LobbyGui.PlayerRowType.BOT).findFirst().get();
        // The bot's arrow button posts this; the server answers with the change.
        Fraction other = bot.getFraction() == Fraction.PEARS ? Fraction.PLUMS : Fraction.PEARS;
        // The bot is sent to the opposite fraction: PEARS becomes PLUMS, and any other fraction
        // becomes PEARS.
        post(new PlayerFractionChangeEvent(bot.getId(), other));
        // The last clause names the column opposite the bot's current fraction; once the change
        // lands, that is the column the bot left.
        client.await(() -> bot.getFraction() == other && column(other).contains(bot) && !column(bot.getFraction() == Fraction.PEARS ? Fraction.PLUMS : Fraction.PEARS).contains(bot));

        // The bot's Remove button.
        post(new RemoveBotRequest(bot.getId()));
        // Removal has to clear both the players map and the column the bot was last drawn in.
        client.await(() -> rows().size() == 1 && !column(other).contains(bot));

        // The local Ready button; with every player ready the server starts the game.
        post(new PlayerReadyEvent(local.getId(), true));
        client.await(local::isReady);
        // The screen switch comes from the server starting the game, so it is awaited separately
        // after the ready flag.
        client.await(() -> client.currentScreen() == GameScreen.class);
    }

    @Test
    public void maximumLobbyTimeLeavesTheLobbyWithItsMessage() {
        // The test only waits for the client to show the timeout message.
        server.executeLongLobby();

        client.await(() -> client.shown(MenuScreen.class, MessageGui.class));
        MessageGui message = client.screen(MenuScreen.class).getGui(MessageGui.class);
        // The texts are gathered inside client.call, together with the other GUI reads.
        assertTrue(client.call(() -> HeadlessClient.texts(message)).contains("Maximum time in Lobby exceeded."));
    }

    private void post(Object event) {
        // The event goes to whatever EventBusService the ContextManager currently holds, and it is
        // posted from within client.run.
        client.run(() -> ContextManager.getService(EventBusService.class).post(event));
    }

    @SuppressWarnings("unchecked")
    private Map<Integer, LobbyGui.PlayerRow> rows() {
        // The map is read live on each call, so polling rows() sees rows added or removed since
        // the last poll.
        return client.call(() -> (Map<Integer, LobbyGui.PlayerRow>) field(lobby, LobbyGui.class, "players"));
    }

    /**
     * The rows the fraction's column holds once drawn.
     */
    @SuppressWarnings("unchecked")
    private List<LobbyGui.PlayerRow> column(Fraction fraction) throws Exception {
        Object list = field(lobby, LobbyGui.class, fraction == Fraction.PEARS ? "pears" : "plums");
        // "items" is looked up on the superclass of the column's runtime class, so the column must
        // be a direct subclass of the class that declares it.
        return (List<LobbyGui.PlayerRow>) field(list, list.getClass().getSuperclass(), "items");
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField searches only the given class and not its parents, which is why callers
        // name the declaring class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
