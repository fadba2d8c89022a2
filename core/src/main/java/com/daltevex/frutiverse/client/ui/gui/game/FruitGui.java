/*
 * Shows the HUD for when the player moves as the fruit instead of flying the ship. show() rebuilds
 * the stage with health, experience, inventory and weapon widgets bound to the player, then calls
 * resize to lay them out. render opens the game menu on Escape and tells it to come back here. The
 * debug overlay, ship-name toggle and position readout come from GameGui.
 */
package com.daltevex.frutiverse.client.ui.gui.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.ExperiencesBar;
import com.daltevex.frutiverse.client.ui.component.HealthBar;
import com.daltevex.frutiverse.client.ui.component.InventoryBar;
import com.daltevex.frutiverse.client.ui.component.WeaponGroup;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.RenderService;

import java.util.List;

public class FruitGui extends GameGui {

    public static boolean focusOnGui = false;
    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);
    private final RenderService renderService = ContextManager.getRenderService();
    private HealthBar healthBar;
    private ExperiencesBar experiencesBar;
    private InventoryBar inventoryBar;
    private WeaponGroup weapons;

    @Override
    public void show() {
        // Each show creates new widgets, so clearing first stops a repeated show from stacking
        // duplicates on the stage.
        stage.clear();
        super.show();
        // The debug overlay starts off every time this GUI is shown, whatever F1 had set before.
        debug = false;
        healthBar = HealthBar.create(spaceService.getPlayer());
        experiencesBar = new ExperiencesBar(spaceService.getPlayer());
        inventoryBar = new InventoryBar(spaceService.getPlayer());
        weapons = new WeaponGroup(spaceService.getPlayer());
        add(healthBar);
        add(experiencesBar);
        add(inventoryBar);
        add(weapons);
        // Lays out the newly created widgets at once instead of waiting for the next window
        // resize.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            // setGui returns the menu instance, and setPrevGui makes its Resume and Respawn
            // buttons return to this GUI.
            renderService.setGui(GameMenuGui.class).setPrevGui(FruitGui.class);
        }
        super.render(batch, timeStep);
    }

    @Override
    protected List<String> getDebugMessages() {
        List<String> msgs = super.getDebugMessages();
        msgs.add("Vel: " + getVelocity());
        return msgs;
    }

    private String getVelocity() {
        float vel = spaceService.getPlayer().getLinearVelocity().len();
        // At least 3 characters wide with two decimals, e.g. 12.345 gives "12.35"; it uses the
        // default locale, so the decimal separator can vary.
        return String.format("%3.2f", vel);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // resize can run before show has created the widgets, so layout is skipped until healthBar
        // exists.
        if (healthBar != null) {
            healthBar.setPosition(UiConfig.margin, UiConfig.margin);
            // Right-aligns the inventory bar and leaves a column of engineBarWidth plus a margin,
            // e.g. width 1280, margin 10, engineBarWidth 40 and a 300-wide bar give x = 920.
            inventoryBar
                    .setPosition(Gdx.graphics.getWidth() - UiConfig.margin - UiConfig.engineBarWidth - UiConfig.margin -
                            inventoryBar.getWidth(), UiConfig.margin);
            // Places the experience bar one margin to the right of the health bar, taking the
            // health bar's width as mediumBarWidth.
            experiencesBar
                    .setPosition(UiConfig.margin + UiConfig.mediumBarWidth + UiConfig.margin, UiConfig.margin);
            // Puts the weapon group flush with the top edge.
            weapons.setPosition(UiConfig.margin, Gdx.graphics.getHeight() - weapons.getGroupHeight());
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        weapons.dispose();
    }
}
