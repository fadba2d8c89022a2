/*
 * Entry point of a game server that runs with or without graphics. The Arguments.graphics flag
 * picks the context type, a ServerContext with screens or a HeadlessServerContext. It also decides
 * whether VisUI is loaded and whether services are registered by hand. After the base creation is
 * done, afterCreate looks up ServerManagementService, starts a server that restarts and stays up
 * when empty, and then starts the game on it.
 */
package com.daltevex.frutiverse.core;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.frutiverse.core.context.HeadlessServerContext;
import com.daltevex.frutiverse.core.context.ServerContext;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.ServerConfiguration;
import com.daltevex.frutiverse.server.ServerStateCallbacks;
import com.daltevex.frutiverse.server.net.MultiplayerServer;
import com.daltevex.frutiverse.server.service.ServerManagementService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultServerManagementService;
import com.daltevex.frutiverse.server.ui.gui.ServerGui;
import com.daltevex.frutiverse.server.ui.screen.ServerScreen;
import com.daltevex.gamecore.DalteVexGame;
import com.daltevex.gamecore.config.GameConstants;
import com.daltevex.gamecore.config.RenderServiceConfig;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.screen.AbstractScreen;
import com.daltevex.gamecore.service.ThreadsWatcherService;
import com.daltevex.gamecore.service.defaultimpl.DefaultThreadsWatcherService;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.kotcrab.vis.ui.VisUI;
import lombok.ToString;

public class FrutiverseServer extends DalteVexGame {

    private final Logger log = LoggerUtil.getServerLogger();
    private final Arguments arguments;

    public FrutiverseServer(Arguments arguments) {
        this.arguments = arguments;
    }

    @Override
    public void create() {
        // Lombok's toString on Arguments puts both settings in this log line.
        log.info("Starting server with arguments: " + arguments);
        // Only a graphical server relaxes shader checks and loads VisUI, and it does so before
        // super.create() runs the base setup.
        if (arguments.graphics) {
            ShaderProgram.pedantic = false;
            VisUI.load();
        }
        super.create();
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        // In headless mode these two services are registered here by hand. The
        // ThreadsWatcherService must exist before getContextCreator() is called inside the builder
        // below, since the headless creator is built with it.
        if (!arguments.graphics) {
            ContextManager.getCurrentContext().registerService(ThreadsWatcherService.class,
                    new DefaultThreadsWatcherService());
            ContextManager.getCurrentContext().registerService(ServerManagementService.class,
                    new DefaultServerManagementService());
        }
        ServerManagementService sms = ContextManager.getService(ServerManagementService.class);
        // The settings allow at most 10 players, restart the server, keep it running when empty,
        // and tag it with the id "Server ".
        GameServer server = sms.startServer(ServerConfiguration.builder()
                .contextCreator(getContextCreator())
                .port(arguments.port)
                .maxPlayers(10)
                .callbacks(new ServerStateCallbacks() {
                               // All four state callbacks are left empty, so this server takes no
                               // action on these notifications.
                               @Override
                               public void serverStared(String serverId, int port, int maxPlayers) {
                               }

                               @Override
                               public void serverStopped(String serverId) {
                               }

                               @Override
                               public void serverFailedToStart(String serverId) {
                               }

                               @Override
                               public void playersCountChanged(String serverId, int players, int maxPlayers) {
                               }
                           }
                )
                .restart(true)
                .stopWhenEmtpy(false)
                .serverId("Server ")
                .build());
        // The server must be returned by startServer before startGame is called on it.
        server.startGame();
    }

    /**
     * With graphics, the creator hands back the one context that was current when this method ran,
     * and disposeContext does nothing so that shared context stays alive. Without graphics, each
     * create call builds a fresh headless context.
     */
    private ServerConfiguration.ContextCreator getContextCreator() {
        if (arguments.graphics) {
            return new ServerConfiguration.ContextCreator() {
                private final Context context = ContextManager.getCurrentContext();

                @Override
                public Context create() {
                    return context;
                }

                @Override
                public void disposeContext() {
                }
            };
        }
        return new HeadlessServerContextCreator(ContextManager.getService(ThreadsWatcherService.class));
    }

    @Override
    protected Context createContext() {
        // Only the graphical context gets the GameConstants; the headless context is built with no
        // arguments.
        if (arguments.graphics) {
            return new ServerContext(getApplicationConstants());
        }
        return new HeadlessServerContext();
    }

    @Override
    protected GameConstants getApplicationConstants() {
        return new GameConstants() {
            @Override
            public float getTargetScreenWidthM() {
                // The server view's target width is 70, twice the client's 35.
                return 70;
            }
        };
    }

    @Override
    protected RenderServiceConfig getRenderServiceConfig() {
        return new RenderServiceConfig() {
            @SuppressWarnings("unchecked")
            @Override
            public Class<? extends AbstractScreen>[] getScreens() {
                return new Class[]{ServerScreen.class};
            }

            @Override
            public Class<? extends AbstractScreen> getStartScreen() {
                return ServerScreen.class;
            }

            @Override
            public Class<? extends AbstractGui> getPauseGui() {
                return ServerGui.class;
            }
        };
    }

    @ToString
    public static class Arguments {
        /**
         * The server is headless unless graphics is switched on.
         */
        public boolean graphics = false;
        public int port = MultiplayerServer.DEFAULT_PORT;
    }
}
