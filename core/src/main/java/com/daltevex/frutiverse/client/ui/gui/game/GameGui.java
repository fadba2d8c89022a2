/*
 * Serves as the shared base HUD for the in-game GUIs. Each frame it reads hotkeys for the debug
 * overlay and ship names, draws the ship's coordinates at the top right, then hands off to
 * AbstractGui's render. It also adds network and physics counts to the debug messages and places
 * that text to the right of the weapon column.
 */
package com.daltevex.frutiverse.client.ui.gui.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.daltevex.frutiverse.client.controller.ship.PlayerShipController;
import com.daltevex.frutiverse.client.service.MultiplayerManagementService;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.space.SolarSystem;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;

import java.util.List;
import java.util.Locale;

public class GameGui extends AbstractGui {

    /**
     * Static, so the value toggled with Left Alt carries over between ShipGui and FruitGui.
     */
    public static boolean showShipNames = true;
    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);
    private final MultiplayerManagementService mms = ContextManager.getService(MultiplayerManagementService.class);

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        if (Gdx.input.isKeyJustPressed(Input.Keys.F1)) {
            debug = !debug;
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.ALT_LEFT)) {
            showShipNames = !showShipNames;
        }
        // Drawn before super.render, so the stage's widgets are drawn over it.
        renderPosition(batch);

        super.render(batch, timeStep);
    }

    private void renderPosition(SpriteBatch batch) {
        // Reads the player ship's position, also when the subclass showing it is FruitGui.
        Vector2 pos = spaceService.getPlayerShip().getPosition();
        // Locale.US always gives a decimal point, e.g. (12.34, -5.0) becomes "[12.3, -5.0]".
        String strPos = String.format(Locale.US, "[%.1f, %.1f]", pos.x, pos.y);
        BitmapFont font = assetsService.getFont();
        // Centres the text in a box one radar wide at the right edge, one small-font offset below
        // the top.
        font.draw(batch, strPos, screenWidth - UiConfig.radarSize,
                screenHeight - assetsService.getSmallFontOffset(), UiConfig.radarSize, Align.center, false);
    }

    @Override
    protected List<String> getDebugMessages() {
        List<String> msgs = super.getDebugMessages();
        msgs.add("Ping: " + mms.getPing() + "ms");
        SolarSystem system = spaceService.getLevel();
        msgs.add("Bod: " + system.getBodyCount());
        msgs.add("Fix: " + system.getFixtureCount());
        msgs.add("Joi: " + system.getJointCount());
        // Running average of the snapshot correction distances kept by PlayerShipController.
        msgs.add("Del: " + PlayerShipController.correctionDistanceAverage.getAverage());
        return msgs;
    }

    @Override
    protected Vector2 getDebugPosition() {
        // Five small-font offsets plus the weapon column width, e.g. offset 16 and weaponWidth 64
        // give x = 144.
        float x = assetsService.getSmallFontOffset() * 5 + UiConfig.weaponWidth;
        // Starts the debug text two small-font offsets below the top of the screen.
        float y = screenHeight - 2 * assetsService.getSmallFontOffset();
        return new Vector2(x, y);
    }
}
