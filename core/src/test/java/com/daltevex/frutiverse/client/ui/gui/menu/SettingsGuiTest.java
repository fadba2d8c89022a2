/*
 * Saves settings through SettingsGui, then reads them back the way the next start would. A fresh
 * HeadlessPreferences over the client's preferences directory checks what reached disk, and the
 * launcher's private width and height readers are called on it by reflection. ClientConfigService
 * confirms the values that the rest of the client reads.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.daltevex.frutiverse.client.HeadlessClient;
import com.daltevex.frutiverse.client.service.ClientConfigService;
import com.daltevex.frutiverse.client.ui.component.common.MediumCheckBox;
import com.daltevex.frutiverse.client.ui.component.common.MediumSelectBox;
import com.daltevex.frutiverse.client.ui.component.common.MediumSlider;
import com.daltevex.frutiverse.client.ui.component.common.MediumTextField;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.core.Frutiverse;
import com.daltevex.frutiverse.desktop.DesktopLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsGuiTest {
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
    public void savedSettingsAreWhatTheLauncherReadsAtTheNextStart() throws Exception {
        MenuScreen menu = client.screen(MenuScreen.class);
        client.run(() -> HeadlessClient.press(menu.getGui(MainMenuGui.class), "Settings"));
        SettingsGui settings = menu.getGui(SettingsGui.class);
        client.run(() -> {
            // Each find returns the settings component of that type. Save then stores everything
            // set in this block.
            HeadlessClient.find(settings, MediumTextField.class).setText("Tester");
            HeadlessClient.find(settings, MediumCheckBox.class).setChecked(true);
            HeadlessClient.find(settings, MediumSelectBox.class).setSelected("1600x900");
            HeadlessClient.find(settings, MediumSlider.class).setValue(40);
            HeadlessClient.press(settings, "Save");
        });
        // Save returns to the main menu.
        assertTrue(client.shown(MenuScreen.class, MainMenuGui.class));

        // As DesktopLauncher.main reads them, before any application exists.
        HeadlessPreferences stored = new HeadlessPreferences("com.daltevex.frutiverse", client.preferencesDirectory);
        // The selected "1600x900" resolution has to come back as width 1600 and height 900 from
        // the launcher's own readers.
        assertEquals(1600, launcher("getWidth", stored));
        assertEquals(900, launcher("getHeight", stored));
        // If the key is missing, the read falls back to the attribute's declared default.
        assertTrue(stored.getBoolean(ClientConfigService.Attributes.BORDERLESS.key,
                (boolean) ClientConfigService.Attributes.BORDERLESS.defValue));
        // The join request and the music read these through the service.
        ClientConfigService config = ClientConfigService.getInstance();
        assertEquals("Tester", config.getString(ClientConfigService.Attributes.PLAYER_NAME));
        // The slider was set to 40, and the same integer has to come back through the service.
        assertEquals(40, config.getInteger(ClientConfigService.Attributes.MUSIC_VOLUME));
        // The name is checked on disk as well as through the service, so both paths agree.
        assertEquals("Tester", stored.getString(ClientConfigService.Attributes.PLAYER_NAME.key));
    }

    private static int launcher(String method, HeadlessPreferences preferences) throws Exception {
        Method read = DesktopLauncher.class.getDeclaredMethod(method, HeadlessPreferences.class);
        read.setAccessible(true);
        // The launcher methods are static, so invoke gets a null receiver, and the boxed Integer
        // result is unboxed by the cast.
        return (int) read.invoke(null, preferences);
    }
}
