/*
 * Shows an empty GUI while the client joins a local multiplayer server, and starts that server
 * itself when the first connect attempt throws ConnectionException. show calls connectAndJoin on
 * localhost. If that fails, createServerAndJoin builds a ServerConfiguration and starts the server
 * through ServerManagementService on a new thread. When the server reports that it has started,
 * the inner Callbacks joins it with the server id it was given. The screen and its callbacks share
 * the one MultiplayerManagementService taken from ContextManager when the screen is built.
 */
package com.daltevex.frutiverse.client.ui.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.frutiverse.client.service.MultiplayerManagementService;
import com.daltevex.frutiverse.core.HeadlessServerContextCreator;
import com.daltevex.frutiverse.server.ServerConfiguration;
import com.daltevex.frutiverse.server.ServerStateCallbacks;
import com.daltevex.frutiverse.server.net.MultiplayerServer;
import com.daltevex.frutiverse.server.service.ServerManagementService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.gui.EmptyGui;
import com.daltevex.gamecore.net.client.ConnectionException;
import com.daltevex.gamecore.screen.AbstractScreen;
import com.daltevex.gamecore.service.RenderService;
import com.daltevex.gamecore.service.ThreadsWatcherService;
import com.daltevex.gamecore.utils.LoggerUtil;

/**
 * Joins a local server on port 57512, starting one first when none answers.
 */
public class ConnectingScreen extends AbstractScreen {
    private final Logger log = LoggerUtil.getGameLogger();

    /**
     * Looked up when the screen is constructed, so the service must already be registered in
     * ContextManager by then; both show and Callbacks.serverStared use this instance.
     */
    private final MultiplayerManagementService managementService =
            ContextManager.getService(MultiplayerManagementService.class);

    private final RenderService renderService = ContextManager.getRenderService();

    public ConnectingScreen(SpriteBatch guiBatch) {
        super(guiBatch);
    }

    @Override
    public void show() {
        super.show();

        try {
            log.info("Try connect to existing server");
            // The port and the "Server " id, trailing space included, must match the configuration
            // in createServerAndJoin.
            managementService.connectAndJoin("localhost", MultiplayerServer.DEFAULT_PORT, "Server ");
        } catch (ConnectionException e) {
            // Connection failed, so a server is started and joined later from
            // Callbacks.serverStared.
            log.info("Server not running, creating new..");

            createServerAndJoin();
        }
    }

    /**
     * Returns as soon as the thread is started, so the join happens only when the server calls
     * serverStared on the Callbacks passed in the configuration. The server allows at most 10
     * players and is told to stop when empty.
     */
    private void createServerAndJoin() {
        ServerManagementService sms = ContextManager.getService(ServerManagementService.class);

        // The server starts on its own thread, so show() does not wait for it.
        Thread th = new Thread() {
            @Override
            public void run() {
                sms.startServer(
                        ServerConfiguration.builder()
                                .contextCreator(new HeadlessServerContextCreator(ContextManager.getService(ThreadsWatcherService.class)))
                                .port(MultiplayerServer.DEFAULT_PORT)
                                .maxPlayers(10)
                                .stopWhenEmtpy(true)
                                .serverId("Server ")
                                .callbacks(new Callbacks())
                                .build()
                );
            }
        };

        // The context is set for the thread before start, so it is in place from the thread's
        // first step.
        ContextManager.setContext(th);
        th.start();
    }

    /**
     * An inner class, so its methods reach this screen's managementService; of the four events,
     * only serverStared does anything.
     */
    private class Callbacks implements ServerStateCallbacks {

        @Override
        public void serverStared(String serverId, int port, int maxPlayers) {
            // This second join has no further fallback: on ConnectionException the stack trace is
            // printed and the process exits with status 6.
            try {
                managementService.connectAndJoin("localhost", MultiplayerServer.DEFAULT_PORT, serverId);
            } catch (ConnectionException e) {
                e.printStackTrace();
                System.exit(6);
            }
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

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends AbstractGui>[] getGuis() {
        // EmptyGui is the only GUI class this screen offers.
        return new Class[]{EmptyGui.class};
    }
}
