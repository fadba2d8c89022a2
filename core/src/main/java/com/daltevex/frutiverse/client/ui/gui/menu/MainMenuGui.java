/*
 * Main menu: a single column of buttons that opens the other menu GUIs, starts a local test
 * through CreateTestServerScreen, or quits. Each button only switches the current GUI or screen
 * through RenderService; none of them carries state between menus.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.common.MediumButton;
import com.daltevex.frutiverse.client.ui.screen.CreateTestServerScreen;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.RenderService;

public class MainMenuGui extends AbstractMenuGui {
    private final RenderService renderService;

    private final MediumButton testGame;
    private final MediumButton createGame;
    private final MediumButton joinGame;
    private final MediumButton findGame;
    private final MediumButton settings;
    private final MediumButton exit;

    public MainMenuGui() {
        renderService = ContextManager.getRenderService();

        testGame = new MediumButton("Test Local Game");
        createGame = new MediumButton("Create Game");
        joinGame = new MediumButton("Join Game");
        findGame = new MediumButton("Find Game");
        settings = new MediumButton("Settings");
        exit = new MediumButton("Exit");

        Table table = new Table();
        table.defaults().pad(UiConfig.margin);
        // A fill-parent table, so the column is laid out against the whole stage and resized with
        // it.
        table.setFillParent(true);

        stage.addActor(table);
        table.add(testGame).row();
        table.add(createGame).row();
        table.add(joinGame).row();
        table.add(findGame).row();
        // Empty cells act as spacers, setting Settings apart from the game buttons and Exit apart
        // from Settings.
        table.add().row();
        table.add(settings).row();
        table.add().row();
        table.add(exit).row();

        testGame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unlike the other entries, this replaces the whole screen rather than just the
                // GUI on the current screen.
                renderService.setScreen(CreateTestServerScreen.class);
            }
        });
        createGame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Create, Join and Find each open their form, whose Menu button comes back here
                // through setGui(MainMenuGui.class).
                renderService.setGui(CreateGameGui.class);
            }
        });
        joinGame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                renderService.setGui(JoinGameGui.class);
            }
        });
        findGame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                renderService.setGui(FindGameGui.class);
            }
        });
        settings.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                renderService.setGui(SettingsGui.class);
            }
        });
        exit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Asks libGDX to close the application. The exit goes through the normal lifecycle
                // rather than stopping immediately.
                Gdx.app.exit();
            }
        });
    }
}
