/*
 * Drives the create-game menu through an offline headless client, where setUp has already pressed
 * "Create Game" on the main menu. Each test works the form's select box, max-players field and
 * Create button inside client.run or client.call, then checks which GUI the menu screen shows.
 * Where a screen change comes later, the test waits for it with client.await. The three tests
 * cover starting a local server and joining its lobby, the field's filter and clamping with
 * refused presses, and vortex responses that point at a closed port.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.daltevex.frutiverse.client.HeadlessClient;
import com.daltevex.frutiverse.client.ui.component.common.MediumSelectBox;
import com.daltevex.frutiverse.client.ui.component.common.MediumTextField;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.core.Frutiverse;
import com.daltevex.frutiverse.core.ServerType;
import com.daltevex.frutiverse.vortex.client.handler.CreateGameResponseHandler;
import com.daltevex.frutiverse.vortex.client.handler.JoinGameResponseHandler;
import com.daltevex.frutiverse.vortex.protocol.CreateGameResponse;
import com.daltevex.frutiverse.vortex.protocol.JoinGameResponse;
import com.daltevex.frutiverse.vortex.protocol.ServerDescription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CreateGameGuiTest {
    private HeadlessClient client;
    private CreateGameGui create;

    @Before
    public void setUp() {
        // Offline, no vortex is reachable, so the public-game press in the second test has nothing
        // to send to.
        client = new HeadlessClient(new Frutiverse(HeadlessClient.offline()));
        MenuScreen menu = client.screen(MenuScreen.class);
        create = menu.getGui(CreateGameGui.class);
        // The press goes through client.run, so it happens on the client's own thread like the
        // later GUI calls.
        client.run(() -> HeadlessClient.press(menu.getGui(MainMenuGui.class), "Create Game"));
    }

    @After
    public void tearDown() {
        client.stop();
    }

    /**
     * The private game runs in this process on the fixed port 57512, which must be free.
     */
    @Test
    public void privateGameStartsTheServerAndJoinsItsLobby() {
        client.run(() -> {
            HeadlessClient.find(create, MediumSelectBox.class).setSelected(ServerType.LOCAL);
            HeadlessClient.press(create, "Create");
        });

        // Reaching LobbyGui proves that the local server started and the client joined it.
        client.await(() -> client.shown(MenuScreen.class, LobbyGui.class));
    }

    @Test
    public void maxPlayersTakesTwoDigitsAndIsClampedAndCreateNeedsTheVortexOrAValue() throws Exception {
        TextField field = client.call(() -> HeadlessClient.find(create, MediumTextField.class));
        TextField.TextFieldFilter filter = field.getTextFieldFilter();
        // acceptChar looks at the text already in the field, so the text is set first. A letter is
        // refused and a digit after one digit is accepted.
        client.run(() -> field.setText("1"));
        assertFalse(filter.acceptChar(field, 'a'));
        assertTrue(filter.acceptChar(field, '6'));
        client.run(() -> field.setText("16"));
        // With "16" already in the field, a third digit is refused, so at most two digits fit.
        assertFalse(filter.acceptChar(field, '0'));

        // getMaxPlayers clamps the text to 1..16: "99" gives 16, "0" gives 1 and "7" stays 7.
        assertEquals(16, maxPlayers("99"));
        assertEquals(1, maxPlayers("0"));
        assertEquals(7, maxPlayers("7"));

        // Offline, the press on Create for a public game changes nothing.
        client.run(() -> {
            HeadlessClient.find(create, MediumSelectBox.class).setSelected(ServerType.PUBLIC);
            HeadlessClient.press(create, "Create");
        });
        assertTrue(client.shown(MenuScreen.class, CreateGameGui.class));

        // With the field emptied, the press on Create for a local game changes nothing either.
        client.run(() -> {
            HeadlessClient.find(create, MediumTextField.class).setText("");
            HeadlessClient.find(create, MediumSelectBox.class).setSelected(ServerType.LOCAL);
            HeadlessClient.press(create, "Create");
        });
        assertTrue(client.shown(MenuScreen.class, CreateGameGui.class));
    }

    /**
     * The vortex hands out a game on a closed port, as the client's vortex connection runs the
     * handlers; created and joined games alike end on the menu with the message.
     */
    @Test
    public void aGameFromTheVortexWhoseServerCannotBeReachedEndsOnTheMenuWithAMessage() {
        MenuScreen menu = client.screen(MenuScreen.class);
        client.run(() -> new CreateGameResponseHandler().handle(null,
                new CreateGameResponse("game", "localhost", HeadlessClient.freePort())));
        client.await(() -> client.shown(MenuScreen.class, MessageGui.class));
        assertTrue(HeadlessClient.texts(menu.getGui(MessageGui.class)).contains("Cannot connect to server."));

        // Leaving the message first makes the next await wait for a new MessageGui instead of
        // passing on the old one.
        client.run(() -> HeadlessClient.press(menu.getGui(MessageGui.class), "Menu"));
        client.run(() -> new JoinGameResponseHandler().handle(null,
                new JoinGameResponse(new ServerDescription("game", "localhost", HeadlessClient.freePort(), 0, 10))));
        client.await(() -> client.shown(MenuScreen.class, MessageGui.class));
    }

    private int maxPlayers(String text) throws Exception {
        // getMaxPlayers is private, so it is reached by reflection.
        Method read = CreateGameGui.class.getDeclaredMethod("getMaxPlayers");
        read.setAccessible(true);
        // Setting the text and reading it in one call on the client thread makes the read see the
        // text just set.
        return client.call(() -> {
            HeadlessClient.find(create, MediumTextField.class).setText(text);
            return (int) read.invoke(create);
        });
    }
}
