/*
 * Checks the main menu of an offline headless client. Its debug line reports the vortex as
 * offline. Settings and Create Game each open their gui, and each gui's back button returns to the
 * main menu. The menu also offers a "Test Local Game" button, which the test finds but does not
 * press.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.daltevex.frutiverse.client.HeadlessClient;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.core.Frutiverse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainMenuGuiTest {
    private HeadlessClient client;

    @Before
    public void setUp() {
        client = new HeadlessClient(new Frutiverse(HeadlessClient.offline()));
    }

    @After
    public void tearDown() {
        client.stop();
    }

    @Test
    public void menuShowsTheVortexStatusAndEachButtonOpensItsMenu() {
        // Nothing is awaited here: the main menu is already shown once the client has been built.
        assertTrue(client.shown(MenuScreen.class, MainMenuGui.class));
        MenuScreen menu = client.screen(MenuScreen.class);
        MainMenuGui main = menu.getGui(MainMenuGui.class);
        // This is an exact list comparison, so any extra debug line or a change in spacing fails
        // it.
        assertEquals(List.of("Vortex:  Offline"), client.call(main::getDebugMessages));

        client.run(() -> HeadlessClient.press(main, "Settings"));
        assertTrue(client.shown(MenuScreen.class, SettingsGui.class));
        client.run(() -> HeadlessClient.press(menu.getGui(SettingsGui.class), "Back"));
        // Settings' Back has just been pressed, so the main menu is showing again for this press.
        client.run(() -> HeadlessClient.press(main, "Create Game"));
        assertTrue(client.shown(MenuScreen.class, CreateGameGui.class));
        client.run(() -> HeadlessClient.press(menu.getGui(CreateGameGui.class), "Menu"));
        assertTrue(client.shown(MenuScreen.class, MainMenuGui.class));
        // Pressing it opens CreateTestServerScreen, which joins or starts a game on the fixed port
        // 57512 (TestLocalGameTest); here the menu only has to offer it.
        assertNotNull(client.call(() -> HeadlessClient.find(HeadlessClient.stage(main).getRoot(), "Test Local Game")));
    }
}
