/*
 * Form for starting a multiplayer game. The player picks a server type and a player limit, then
 * Create either asks Vortex to create a public game or starts an embedded local GameServer and
 * joins it. Both paths first switch to MessageGui with a connecting message. Later outcomes arrive
 * through Vortex or through the server callbacks, which replace that message on failure. The
 * player limit is typed as up to two digits and clamped to 1..16 before use.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.daltevex.frutiverse.client.service.MultiplayerManagementService;
import com.daltevex.frutiverse.client.service.VortexService;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.common.MediumButton;
import com.daltevex.frutiverse.client.ui.component.common.MediumSelectBox;
import com.daltevex.frutiverse.client.ui.component.common.MediumTextField;
import com.daltevex.frutiverse.core.HeadlessServerContextCreator;
import com.daltevex.frutiverse.core.ServerType;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.ServerConfiguration;
import com.daltevex.frutiverse.server.ServerStateCallbacks;
import com.daltevex.frutiverse.server.net.MultiplayerServer;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.NormalFontLabel;
import com.daltevex.gamecore.net.client.ConnectionException;
import com.daltevex.gamecore.service.RenderService;
import com.daltevex.gamecore.service.ThreadsWatcherService;

public class CreateGameGui extends AbstractMenuGui {
    private final VortexService vortexService;
    private final RenderService renderService;
    private final MultiplayerManagementService managementService;

    /**
     * Shows each ServerType by its label field rather than by the enum name.
     */
    private final MediumSelectBox<ServerType> serverType = new MediumSelectBox<ServerType>() {
        @Override
        protected String toString(ServerType item) {
            return item.label;
        }
    };
    private final MediumTextField maxPlayers;
    private final MediumButton create;
    private final MediumButton menu;

    public CreateGameGui() {
        vortexService = ContextManager.getService(VortexService.class);
        renderService = ContextManager.getRenderService();
        managementService = ContextManager.getService(MultiplayerManagementService.class);

        serverType.setItems(ServerType.values());

        maxPlayers = new MediumTextField();
        maxPlayers.setText("10");
        // Accepts a character only if it is a digit and the field holds fewer than two characters,
        // so the value stays in 0..99. For example, with "16" entered, typing "5" is rejected.
        // Deleting is not filtered, so the field can become empty.
        maxPlayers.setTextFieldFilter((textField, c) -> {
            if (!Character.isDigit(c)) {
                return false;
            }
            if (textField.getText().length() >= 2) {
                return false;
            }
            return true;
        });

        create = new MediumButton("Create");
        create.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handleCreate();
            }
        });
        menu = new MediumButton("Menu");
        menu.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                renderService.setGui(MainMenuGui.class);
            }
        });

        Table table = new Table();
        table.defaults().pad(UiConfig.margin);
        table.add(new NormalFontLabel("Server type"));
        table.add(serverType).row();
        table.row();
        table.add(new NormalFontLabel("Maximum Players"));
        table.add(maxPlayers).row();
        table.row();
        table.add(menu);
        table.add(create);
        table.setFillParent(true);
        stage.addActor(table);
    }

    private void handleCreate() {
        // An empty field would make Integer.parseInt throw in getMaxPlayers, so Create does
        // nothing until a number is entered.
        if (maxPlayers.getText().isEmpty()) {
            return;
        }
        // A public game needs a live Vortex connection. With PUBLIC selected while offline, the
        // click has no effect and the form stays shown.
        if (serverType.getSelected() == ServerType.PUBLIC && vortexService.isConnected()) {
            MessageGui gui = renderService.setGui(MessageGui.class);
            gui.setMessage("Connecting to server...");
            vortexService.createGame(getMaxPlayers());
        }
        else if (serverType.getSelected() == ServerType.LOCAL) {
            MessageGui gui = renderService.setGui(MessageGui.class);
            gui.setMessage("Connecting to server...");
            createServerAndConnect();
        }
    }

    private void createServerAndConnect() {
        // Configures the embedded server on MultiplayerServer.DEFAULT_PORT with stopWhenEmtpy set
        // and the clamped player limit. Its id "Server " matches the id passed to connectAndJoin
        // below.
        ServerConfiguration config = ServerConfiguration.builder()
                .contextCreator(
                        new HeadlessServerContextCreator(ContextManager.getService(ThreadsWatcherService.class)))
                .port(MultiplayerServer.DEFAULT_PORT)
                .stopWhenEmtpy(true)
                .maxPlayers(getMaxPlayers())
                .callbacks(new ServerStateCallbacks() {
                    @Override
                    public void serverStared(String serverId, int port, int maxPlayers) {
                        try {
                            // Connects to localhost on the fixed default port that the config
                            // requested, ignoring the port argument. It uses the same id string
                            // given as serverId.
                            managementService.connectAndJoin("localhost", MultiplayerServer.DEFAULT_PORT, "Server ");
                        } catch (ConnectionException e) {
                            // On connection failure the connecting message is replaced with an
                            // error, leaving the player on MessageGui.
                            MessageGui gui = renderService.setGui(MessageGui.class);
                            gui.setMessage("Cannot connect to server.");
                        }
                    }

                    @Override
                    public void serverStopped(String serverId) {

                    }

                    @Override
                    public void serverFailedToStart(String serverId) {
                        MessageGui gui = renderService.setGui(MessageGui.class);
                        gui.setMessage("Cannot create server.");
                    }

                    @Override
                    public void playersCountChanged(String serverId, int players, int maxPlayers) {

                    }
                })
                .serverId("Server ")
                .build();

        GameServer server = new GameServer(config);
        // Results reach the player only through the callbacks above: serverStared triggers the
        // join, and serverFailedToStart shows an error.
        server.start();
    }

    private int getMaxPlayers() {
        // The filter allows only digits, so parseInt gets one or two digits. The clamp then maps
        // "0" to 1 and "40" to 16.
        int maxPlayers = Integer.parseInt(this.maxPlayers.getText());
        maxPlayers = MathUtils.clamp(maxPlayers, 1, 16);
        return maxPlayers;
    }
}
