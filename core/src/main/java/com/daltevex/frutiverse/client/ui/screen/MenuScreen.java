/*
 * Draws the menu GUIs over a space background that stays fixed at the window centre. The
 * background reads its position through a provider that returns the shared backgroundPos vector,
 * with zoom 1 and rotation 0. Updating that vector on resize therefore recentres the background
 * without rebuilding the renderer. Each frame the background is drawn first, then the active GUI
 * inside its own guiBatch begin/end pair.
 */
package com.daltevex.frutiverse.client.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.graphics.SpaceBackgroundRenderer;
import com.daltevex.frutiverse.client.ui.gui.menu.CreateGameGui;
import com.daltevex.frutiverse.client.ui.gui.menu.FindGameGui;
import com.daltevex.frutiverse.client.ui.gui.menu.JoinGameGui;
import com.daltevex.frutiverse.client.ui.gui.menu.LobbyGui;
import com.daltevex.frutiverse.client.ui.gui.menu.MainMenuGui;
import com.daltevex.frutiverse.client.ui.gui.menu.MessageGui;
import com.daltevex.frutiverse.client.ui.gui.menu.SettingsGui;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.screen.AbstractScreen;

public class MenuScreen extends AbstractScreen {
    private final SpaceBackgroundRenderer background;
    /**
     * Width and height are divided as ints before conversion, so an odd width such as 1365 gives
     * 682 rather than 682.5.
     */
    private final Vector2 backgroundPos = new Vector2(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);

    public MenuScreen(SpriteBatch guiBatch) {
        super(guiBatch);

        this.background = new SpaceBackgroundRenderer(createPositionProvider());
    }

    @Override
    public void render(float timeStep) {
        super.render(timeStep);

        background.render(guiBatch, timeStep);

        guiBatch.begin();
        // Drawn after the background so the GUI appears on top.
        activeGui.render(guiBatch, timeStep);
        guiBatch.end();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The vector is updated in place rather than replaced, because the provider hands out this
        // same instance.
        backgroundPos.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
    }

    @Override
    public void dispose() {
        super.dispose();
        background.dispose();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends AbstractGui>[] getGuis() {
        return new Class[]{
                MainMenuGui.class,
                CreateGameGui.class,
                FindGameGui.class,
                LobbyGui.class,
                JoinGameGui.class,
                SettingsGui.class,
                MessageGui.class
        };
    }

    private SpaceBackgroundRenderer.BackgroundPositionProvider createPositionProvider() {
        return new SpaceBackgroundRenderer.BackgroundPositionProvider() {

            @Override
            public Vector2 getPosition() {
                // Returns the live vector, so resize changes show up on the next frame.
                return backgroundPos;
            }

            @Override
            public float getZoom() {
                return 1;
            }

            @Override
            public float getRotation() {
                return 0;
            }
        };
    }
}
