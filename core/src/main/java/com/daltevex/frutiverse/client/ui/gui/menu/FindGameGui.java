/*
 * Server browser. It asks Vortex for the list of servers, shows each as a row with id, address and
 * player count, and joins the chosen one by double tap or the Join button. Requests are queued in
 * updates, whose tasks are run from render. The answer arrives later as a ServersListResponse on
 * the event bus. The searching and found labels swap visibility to show whether a request is
 * pending, how many servers came back, or that Vortex is offline.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.daltevex.frutiverse.client.service.MultiplayerManagementService;
import com.daltevex.frutiverse.client.service.VortexService;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.common.MediumButton;
import com.daltevex.frutiverse.client.ui.component.common.listview.ListView;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.vortex.protocol.ServerDescription;
import com.daltevex.frutiverse.vortex.protocol.ServersListResponse;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.NormalFontLabel;
import com.daltevex.gamecore.net.client.ConnectionException;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.RenderService;
import com.daltevex.gamecore.util.Updates;

import org.greenrobot.eventbus.Subscribe;

public class FindGameGui extends AbstractMenuGui {
    private final EventBusService eventBusService;
    private final RenderService renderService;
    private final VortexService vortexService;
    private final MultiplayerManagementService managementService;

    /**
     * Holds list refresh tasks queued by show and the Refresh button. They run from render rather
     * than inside the click or show handler.
     */
    private final Updates updates = new Updates();

    private final ListView<ServerDescription> servers;
    private final MediumButton menu;
    private final MediumButton refresh;
    private final MediumButton join;
    private final NormalFontLabel searching;
    private final NormalFontLabel found;

    public FindGameGui() {
        eventBusService = ContextManager.getService(EventBusService.class);
        vortexService = ContextManager.getService(VortexService.class);
        renderService = ContextManager.getRenderService();
        managementService = ContextManager.getService(MultiplayerManagementService.class);

        // Registered here for onServersListResponse and unregistered in dispose. The two must stay
        // paired, or the bus keeps delivering to a disposed GUI.
        eventBusService.register(this);

        Table root = new Table();
        root.defaults().pad(UiConfig.margin);
        root.setFillParent(true);
        stage.addActor(root);

        servers = new ListView<ServerDescription>() {
            @Override
            protected Table createRow(Table row, ServerDescription item) {
                row.defaults().pad(UiConfig.margin);
                row.add(new NormalFontLabel(item.getServerId())).width(new Value() {
                    @Override
                    public float get(Actor context) {
                        // The id column is 20% of the row width but never narrower than 100. For
                        // example, a 400-wide row gives 100 and an 800-wide row gives 160.
                        return Math.max(row.getWidth() * 0.2f, 100);
                    }
                });
                row.add(new NormalFontLabel(item.getServerUrl() + ":" + item.getPort())).growX();
                row.add(new NormalFontLabel(item.getPlayers() + "/" + item.getMaxPlayers()));
                return row;
            }
        };
        // Only a second or later tap joins, so a single tap does not start a connection.
        servers.setListener((server, tapCount) -> {
            if (tapCount >= 2) {
                joinGame(server);
            }
        });

        menu = new MediumButton("Menu");
        refresh = new MediumButton("Refresh");
        join = new MediumButton("Join");

        menu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                renderService.setGui(MainMenuGui.class);
            }
        });
        refresh.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updates.add(() -> requestServersList());
            }
        });
        join.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // joinGame skips a null server, so Join with no selected row does nothing if
                // getSelected returns null.
                joinGame(servers.getSelected());
            }
        });

        searching = new NormalFontLabel("Searching...");
        found = new NormalFontLabel("");
        found.setVisible(false);

        root.add(searching).colspan(3).row();
        root.add(found).colspan(3).row();
        root.add(servers.getBody()).colspan(3).growY().row();
        root.add(menu);
        root.add(refresh);
        root.add(join).row();
    }

    private void joinGame(ServerDescription server) {
        if (server != null) {
            try {
                managementService.connectAndJoin(server.getServerUrl(), server.getPort(), server.getServerId());
            }
            catch (ConnectionException e) {
                // Switches back to MenuScreen before setting MessageGui, so the error is shown on
                // the menu screen whichever screen the join attempt reached.
                renderService.setScreen(MenuScreen.class);
                MessageGui gui = renderService.setGui(MessageGui.class);
                gui.setMessage("Cannot connect to server.");
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // Each time the GUI is shown a fresh request is queued, so returning from another menu
        // refreshes the list.
        updates.add(this::requestServersList);
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        updates.execute();

        super.render(batch, timeStep);
    }

    private void requestServersList() {
        // Clearing first keeps rows from piling up across refreshes, since the response handler
        // only appends.
        servers.clear();
        if (vortexService.isConnected()) {
            vortexService.requestServersList();
            searching.setVisible(true);
            found.setVisible(false);
        }
        else {
            searching.setVisible(false);
            found.setVisible(true);
            found.setText("Disconnected from Vortex.");
        }
    }

    @Subscribe
    public void onServersListResponse(ServersListResponse response) {
        searching.setVisible(false);
        found.setVisible(true);
        // The count comes from the response itself, not from the list. Rows are appended to
        // whatever the list holds when the response arrives.
        found.setText("Found: " + response.getServers().size());
        servers.addItems(response.getServers());
    }

    @Override
    public void dispose() {
        super.dispose();

        eventBusService.unregister(this);
    }

}
