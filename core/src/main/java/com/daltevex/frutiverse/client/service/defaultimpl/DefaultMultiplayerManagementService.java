/*
 * Manages the client's connection to a game server and the menu screens shown when that connection
 * ends. connectAndJoin replaces any existing MultiplayerClient, connects it and sends a join
 * request carrying the game version, server id and configured player name. The ending paths
 * (disconnect, GameOver and MaximumLobbyTime) stop the client and show the menu or a message. They
 * also set ignoreDisconnectEvent, so the next Disconnected event does not show the generic
 * "Disconnected." message as well.
 */
package com.daltevex.frutiverse.client.service.defaultimpl;

import com.daltevex.frutiverse.client.net.MultiplayerClient;
import com.daltevex.frutiverse.client.net.event.Disconnected;
import com.daltevex.frutiverse.client.net.event.StartGame;
import com.daltevex.frutiverse.client.service.ClientConfigService;
import com.daltevex.frutiverse.client.service.MultiplayerManagementService;
import com.daltevex.frutiverse.client.ui.gui.menu.MainMenuGui;
import com.daltevex.frutiverse.client.ui.gui.menu.MessageGui;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.core.Config;
import com.daltevex.frutiverse.net.protocol.core.GameOver;
import com.daltevex.frutiverse.net.protocol.core.JoinGameRequest;
import com.daltevex.frutiverse.net.protocol.core.MaximumLobbyTime;
import com.daltevex.frutiverse.net.protocol.core.StartGameRequest;
import com.daltevex.gamecore.net.client.ConnectionException;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.RenderService;

import org.greenrobot.eventbus.Subscribe;

public class DefaultMultiplayerManagementService implements MultiplayerManagementService {

    private final EventBusService eventBusService;
    private final RenderService renderService;
    private final ClientConfigService configService;

    private MultiplayerClient client;

    /**
     * Set by disconnect, onGameOver and onMaximumLobbyTime, and cleared by onDisconnected after
     * one event, so it suppresses one Disconnected message.
     */
    private boolean ignoreDisconnectEvent = false;

    public DefaultMultiplayerManagementService(EventBusService eventBusService,
                                               RenderService renderService,
                                               ClientConfigService configService) {
        this.eventBusService = eventBusService;
        this.renderService = renderService;
        this.configService = configService;
        eventBusService.register(this);
    }

    @Override
    public int getPing() {
        // client stays null until the first connect, so calling this earlier throws
        // NullPointerException.
        return client.getPing();
    }

    @Override
    public int getAveragePing() {
        return client.getAveragePing();
    }

    @Override
    public void connectAndJoin(String serverUrl, int port, String serverId) throws ConnectionException {
        connect(serverUrl, port);
        join(serverId);
    }

    private void join(String serverId) {
        client.sendTCP(JoinGameRequest.builder()
            .version(Config.VERSION)
            .serverId(serverId)
            .playerName(configService.getString(ClientConfigService.Attributes.PLAYER_NAME))
            .build());
    }

    public void connect(String url, int port) throws ConnectionException {
        // Any previous client is stopped first, so at most one connection is held.
        disconnectClient();

        client = createClient();

        // If connect throws ConnectionException, client still refers to the new unconnected
        // instance and join is never reached.
        client.connect(url, port);
    }

    private void disconnectClient() {
        if (client != null) {
            client.stop();
        }
    }

    @Override
    public void disconnect() {
        ignoreDisconnectEvent = true;

        disconnectClient();

        renderService.setScreen(MenuScreen.class);
        renderService.setGui(MainMenuGui.class);
    }

    @Subscribe
    public void onStartGame(StartGame start) {
        // Requires an existing client, so this works only after connectAndJoin has run.
        client.sendTCP(new StartGameRequest());
    }

    @Subscribe
    public void onDisconnected(Disconnected disconnected) {
        // An unexpected drop returns to the menu screen with a message; the flag is cleared either
        // way, so later drops are reported again.
        if (!ignoreDisconnectEvent) {
            renderService.setScreen(MenuScreen.class);
            MessageGui gui = renderService.setGui(MessageGui.class);
            gui.setMessage("Disconnected.");
        }

        ignoreDisconnectEvent = false;
    }

    @Subscribe
    public void onGameOver(GameOver gameOver) {
        ignoreDisconnectEvent = true;

        disconnectClient();

        renderService.setScreen(MenuScreen.class);
        MessageGui gui = renderService.setGui(MessageGui.class);
        // The message names the fraction from GameOver, e.g. "Game Over: X defeated." for fraction
        // X.
        gui.setMessage("Game Over: " + gameOver.getFraction() + " defeated.");
    }

    @Subscribe
    public void onMaximumLobbyTime(MaximumLobbyTime maxTime) {
        ignoreDisconnectEvent = true;

        disconnectClient();

        renderService.setScreen(MenuScreen.class);
        MessageGui gui = renderService.setGui(MessageGui.class);
        gui.setMessage("Maximum time in Lobby exceeded.");
    }

    private MultiplayerClient createClient() {
        return new MultiplayerClient();
    }
}
