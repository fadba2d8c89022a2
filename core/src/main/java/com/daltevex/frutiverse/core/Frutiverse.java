/*
 * Entry point of the client game, built on the DalteVexGame base. It overrides that base's hooks
 * to supply a ClientContext, a 35-unit target screen width, font sizes and the set of screens,
 * which opens on MenuScreen with ShipGui as the pause GUI. Once creation is done, afterCreate sets
 * up VisUI, the cursor and UI sizes. It then starts a repeating job that keeps trying to reach the
 * vortex server at the host and port held in Arguments.
 */
package com.daltevex.frutiverse.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer;
import com.daltevex.frutiverse.client.service.VortexService;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.gui.game.ShipGui;
import com.daltevex.frutiverse.client.ui.screen.ConnectingScreen;
import com.daltevex.frutiverse.client.ui.screen.CreateTestServerScreen;
import com.daltevex.frutiverse.client.ui.screen.GameScreen;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.core.context.ClientContext;
import com.daltevex.frutiverse.vortex.Config;
import com.daltevex.gamecore.DalteVexGame;
import com.daltevex.gamecore.config.FontsConfig;
import com.daltevex.gamecore.config.GameConstants;
import com.daltevex.gamecore.config.RenderServiceConfig;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.context.ContextThread;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.screen.AbstractScreen;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.util.CursorManager;
import lombok.ToString;

public class Frutiverse extends DalteVexGame {

    /**
     * Holds the command-line settings; the reconnect task reads the vortex host and port from it
     * on every attempt.
     */
    private final Arguments arguments;

    public Frutiverse(Arguments arguments) {
        this.arguments = arguments;
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    protected Context createContext() {
        return new ClientContext(getApplicationConstants());
    }

    @Override
    protected void initServices() {
        super.initServices();
    }

    @Override
    protected void afterCreate() {
        VisUI.load();
        // With pedantic off, libGDX does not throw when a uniform or attribute that a shader lacks
        // is set.
        ShaderProgram.pedantic = false;
        setCursor();
        // UI margin follows the VisUI skin's bottom spacing, so VisUI.load() must run before this
        // line.
        UiConfig.margin = VisUI.getSizes().spacingBottom;
        // Radar size scales with the window: a window 1080 pixels tall gives a radar of 360.
        UiConfig.radarSize = Gdx.graphics.getHeight() / 3f;
        // Turns the camera a quarter turn (PI/2 radians).
        ContextManager.getCameraService().setRotationRad(MathUtils.PI / 2f);

        // Every 5 seconds, reconnect to the vortex server unless connected or stopped
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Each tick hands the check-and-connect step to a new ContextThread instead of
                // running it on the Timer's own thread.
                new ContextThread() {
                    @Override
                    public void run() {
                        VortexService vortexService = ContextManager.getService(VortexService.class);
                        // Stays idle while a connection is up, and also once the service reports
                        // it is stopped, so a deliberate stop is not undone by this loop.
                        if (!vortexService.isConnected() && !vortexService.isStopped()) {
                            vortexService.connect(arguments.vortexUrl, arguments.vortexPort);
                        }
                    }
                }.start();
            }
        }, 0, 5);
    }

    private void setCursor() {
        // No custom cursor is set on Android.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            return;
        }
        Pixmap img = new Pixmap(Gdx.files.internal("textures/ui/mouse.png"));
        // The point (16, 16) within the image is the cursor's hotspot, the spot that marks the
        // pointer position.
        Cursor cursor = Gdx.graphics.newCursor(img, 16, 16);
        // Registering the cursor as VisUI's default lets VisUI restore this image instead of the
        // system arrow when it resets the cursor.
        CursorManager.setDefaultCursor(cursor);
        Gdx.graphics.setCursor(cursor);
        // libGDX lets the Pixmap be disposed once the cursor has been created from it.
        img.dispose();
    }

    @Override
    protected GameConstants getApplicationConstants() {
        return new GameConstants() {
            @Override
            public float getTargetScreenWidthM() {
                return 35;
            }
        };
    }

    @Override
    protected RenderServiceConfig getRenderServiceConfig() {
        return new RenderServiceConfig() {
            @SuppressWarnings("unchecked")
            @Override
            public Class<? extends AbstractScreen>[] getScreens() {
                return new Class[]{GameScreen.class, MenuScreen.class, ConnectingScreen.class,
                        CreateTestServerScreen.class};
            }

            @Override
            public Class<? extends AbstractScreen> getStartScreen() {
                return MenuScreen.class;
            }

            @Override
            public Class<? extends AbstractGui> getPauseGui() {
                return ShipGui.class;
            }
        };
    }

    @Override
    protected FontsConfig getFontsConfig() {
        return new FontsConfig() {
            @Override
            public int getBigFontSize() {
                // The big font keeps the base class default; only the normal and small sizes are
                // changed.
                return super.getBigFontSize();
            }

            @Override
            public int getNormalFontSize() {
                return 18;
            }

            @Override
            public int getSmallFontSize() {
                return 13;
            }
        };
    }

    /**
     * Lombok's toString lets the settings be printed in logs.
     */
    @ToString
    public static class Arguments {
        public String vortexUrl = "game-hub.example";
        /**
         * The default port comes from the vortex package's Config, not the core Config class.
         */
        public int vortexPort = Config.VORTEX_PORT;
    }
}
