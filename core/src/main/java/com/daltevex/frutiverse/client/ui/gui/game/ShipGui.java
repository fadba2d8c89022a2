/*
 * Shows the HUD for flying the ship. show() rebuilds the stage with health, inventory and weapon
 * widgets bound to the ship, an experience bar bound to the player, a building tab and an upgrades
 * window. It also adds a stage listener that records whether input hits a widget, and a click on
 * the experience bar opens the upgrades window. The boost bar and engine indicator are not added
 * to the stage; render draws them with the batch, and resize positions them. Hotkeys handled in
 * render: F3 toggles renderShipSnap, Escape opens the game menu, and B toggles the building tab.
 */
package com.daltevex.frutiverse.client.ui.gui.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.BoostBar;
import com.daltevex.frutiverse.client.ui.component.EngineIndicator;
import com.daltevex.frutiverse.client.ui.component.ExperiencesBar;
import com.daltevex.frutiverse.client.ui.component.HealthBar;
import com.daltevex.frutiverse.client.ui.component.InventoryBar;
import com.daltevex.frutiverse.client.ui.component.WeaponGroup;
import com.daltevex.frutiverse.client.ui.component.building.BuildingTab;
import com.daltevex.frutiverse.client.ui.component.upgrade.UpgradesWindow;
import com.daltevex.frutiverse.net.protocol.building.BuildRequest;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.RenderService;

public class ShipGui extends GameGui {

    /**
     * True while the last input event on this stage targeted a widget rather than empty space.
     */
    public static boolean focusOnGui = false;
    /**
     * Static flag flipped with F3 in render.
     */
    public static boolean renderShipSnap = false;
    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);
    private final RenderService renderService = ContextManager.getRenderService();
    private HealthBar healthBar;
    private ExperiencesBar experiencesBar;
    private InventoryBar inventoryBar;
    private BoostBar boostBar;
    private EngineIndicator engine;
    private WeaponGroup weapons;
    private BuildingTab buildingTab;
    private UpgradesWindow upgradeWindow;

    @Override
    public void show() {
        // Clearing first keeps a repeated show from stacking a second set of widgets and
        // listeners.
        stage.clear();
        super.show();
        debug = false;
        // Health, inventory and weapons follow the ship, while the experience bar follows the
        // player.
        healthBar = HealthBar.create(spaceService.getPlayerShip());
        experiencesBar = new ExperiencesBar(spaceService.getPlayer());
        inventoryBar = new InventoryBar(spaceService.getPlayerShip());
        // The boost bar and engine indicator are never added to the stage; render draws them and
        // resize places them.
        boostBar = BoostBar.create();
        weapons = new WeaponGroup(spaceService.getPlayerShip());
        engine = EngineIndicator.create();
        buildingTab = new BuildingTab(BuildRequest.Source.SHIP);
        upgradeWindow = new UpgradesWindow();
        add(healthBar);
        add(experiencesBar);
        add(inventoryBar);
        add(weapons);
        add(buildingTab);
        add(upgradeWindow);
        // Positions the widgets right away; it must run after all the bars above exist.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        experiencesBar.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });
        // A listener on the stage itself sees every input event dispatched there.
        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event e) {
                if (e instanceof InputEvent) {
                    InputEvent event = ((InputEvent) e);
                    // A target equal to the stage root means the event hit no widget.
                    focusOnGui = !event.getTarget().equals(stage.getRoot());
                }
                // Delegating to InputListener.handle keeps its normal dispatch to touch and key
                // callbacks.
                return super.handle(e);
            }
        });
        experiencesBar.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                upgradeWindow.open();
            }
        });
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        if (Gdx.input.isKeyJustPressed(Input.Keys.F3)) {
            renderShipSnap = !renderShipSnap;
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            renderService.setGui(GameMenuGui.class).setPrevGui(ShipGui.class);
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.B)) {
            // buildingTab is created in show, so B works only after show has run.
            buildingTab.toggle();
        }
        // Drawn before super.render, so stage widgets draw over the boost bar and engine
        // indicator.
        boostBar.render(batch);
        engine.render(batch);
        super.render(batch, timeStep);
    }

    @Override
    public void dispose() {
        super.dispose();
        weapons.dispose();
        // The weapon group and upgrades window are disposed after the base GUI.
        upgradeWindow.dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // resize can run before show; the null check skips layout until the widgets exist.
        if (healthBar != null) {
            healthBar.setPosition(UiConfig.margin, UiConfig.margin);
            // Puts the boost bar in the bottom-right corner, e.g. screenWidth 1280, a 40-wide bar
            // and margin 10 give x = 1230.
            boostBar.setPosition(screenWidth - boostBar.getWidth() - UiConfig.margin, UiConfig.margin);
            // Stacks the engine indicator directly on top of the boost bar.
            engine.setPosition(boostBar.getX(), boostBar.getY() + boostBar.getHeight());
            // Right-aligns the inventory bar, leaving a column of engineBarWidth plus a margin to
            // its right.
            inventoryBar
                    .setPosition(Gdx.graphics.getWidth() - UiConfig.margin - UiConfig.engineBarWidth - UiConfig.margin -
                            inventoryBar.getWidth(), UiConfig.margin);
            // Places the experience bar one margin to the right of the health bar, taking the
            // health bar's width as mediumBarWidth.
            experiencesBar
                    .setPosition(UiConfig.margin + UiConfig.mediumBarWidth + UiConfig.margin, UiConfig.margin);
            weapons.setPosition(UiConfig.margin, Gdx.graphics.getHeight() - weapons.getGroupHeight());
        }
    }
}
