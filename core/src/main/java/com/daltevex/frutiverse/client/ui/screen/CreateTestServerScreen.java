/*
 * Joins a test game at serverUrl on the default port, using the server id "Server ". If that
 * connection fails, it starts a local headless GameServer with seven bots and joins that instead.
 * show drives the flow: one attempt, then on ConnectionException the create path, which configures
 * and starts the server and the game, waits briefly and tries again. The screen carries only an
 * EmptyGui.
 */
package com.daltevex.frutiverse.client.ui.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.frutiverse.client.service.MultiplayerManagementService;
import com.daltevex.frutiverse.core.HeadlessServerContextCreator;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.server.GameConfig;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.ServerConfiguration;
import com.daltevex.frutiverse.server.ServerStateCallbacks;
import com.daltevex.frutiverse.server.net.MultiplayerServer;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.gui.EmptyGui;
import com.daltevex.gamecore.net.client.ConnectionException;
import com.daltevex.gamecore.screen.AbstractScreen;
import com.daltevex.gamecore.service.ThreadsWatcherService;
import com.daltevex.gamecore.utils.LoggerUtil;

public class CreateTestServerScreen extends AbstractScreen {
    private final Logger log = LoggerUtil.getGameLogger();

    private final MultiplayerManagementService managementService =
            ContextManager.getService(MultiplayerManagementService.class);

    /**
     * Static and public, so the host is shared by every instance and can be changed before show
     * runs.
     */
    public static String serverUrl = "localhost";

    public CreateTestServerScreen(SpriteBatch guiBatch) {
        super(guiBatch);
    }

    private void setupGame(GameConfig config) {
        // Adds seven bots: three in PEARS and four in PLUMS.
        addBot(config, Fraction.PEARS);
        addBot(config, Fraction.PEARS);
        addBot(config, Fraction.PEARS);
        addBot(config, Fraction.PLUMS);
        addBot(config, Fraction.PLUMS);
        addBot(config, Fraction.PLUMS);
        addBot(config, Fraction.PLUMS);
    }

    private void addBot(GameConfig config, Fraction fraction) {
        config.addBot().setFraction(fraction);
    }

    @Override
    public void show() {
        super.show();

        try {
            // Only a ConnectionException from the first attempt leads to starting a local server;
            // other exceptions propagate.
            tryConnect();
        } catch (ConnectionException e) {
            createServerAndConnect();
        }
    }

    private void createServerAndConnect() {
        // The server stops once no players remain, accepts at most 10 players, and ignores every
        // state callback through empty methods.
        ServerConfiguration config = ServerConfiguration.builder()
                .contextCreator(new HeadlessServerContextCreator(ContextManager.getService(ThreadsWatcherService.class)))
                .port(MultiplayerServer.DEFAULT_PORT)
                .stopWhenEmtpy(true)
                .maxPlayers(10)
                .callbacks(new ServerStateCallbacks() {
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
                })
                .serverId("Server ")
                .build();

        GameServer server = new GameServer(config);
        // Bots are added to the game config before the server and the game are started.
        setupGame(server.getGameConfig());
        server.start();

        server.startGame();

        try {
            // Gives the server 100 ms before the second attempt. A failure here is not retried:
            // the stack trace is printed and the process exits with status 6.
            Thread.sleep(100);
            tryConnect();
        } catch (ConnectionException | InterruptedException e) {
            e.printStackTrace();
            System.exit(6);
        }
    }

    private void tryConnect() throws ConnectionException {
        managementService.connectAndJoin(serverUrl, MultiplayerServer.DEFAULT_PORT, "Server ");
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends AbstractGui>[] getGuis() {
        return new Class[]{EmptyGui.class};
    }
}
