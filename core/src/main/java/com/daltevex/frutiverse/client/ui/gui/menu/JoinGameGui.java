/*
 * Lets the player type a server id and ask Vortex to join that game, while Menu returns to
 * MainMenuGui. Join switches to MessageGui and sends the id to Vortex; what happens next is driven
 * by Vortex, not by this GUI.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.daltevex.frutiverse.client.service.VortexService;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.common.MediumButton;
import com.daltevex.frutiverse.client.ui.component.common.MediumTextField;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.NormalFontLabel;
import com.daltevex.gamecore.service.RenderService;

public class JoinGameGui extends AbstractMenuGui {
    private final RenderService renderService;
    private final VortexService vortexService;

    private final NormalFontLabel lbl;
    private final MediumTextField serverId;
    private final MediumButton join;
    private final MediumButton menu;

    public JoinGameGui() {
        renderService = ContextManager.getRenderService();
        vortexService = ContextManager.getService(VortexService.class);

        lbl = new NormalFontLabel("Server ID");

        serverId = new MediumTextField();
        join = new MediumButton("Join");
        join.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handleJoin();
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
        table.setFillParent(true);
        stage.addActor(table);

        // Two-column grid: the label beside the text field, then an empty row, then Menu beside
        // Join.
        table.add(lbl);
        table.add(serverId).row();
        table.row();
        table.add(menu);
        table.add(join).row();
    }

    private void handleJoin() {
        // When Vortex is offline the click is ignored and the form stays as it is, with no
        // message.
        if (vortexService.isConnected()) {
            // The id is passed exactly as typed.
            String serverId = this.serverId.getText();

            // The message is shown before the request, so the player sees feedback at once. Later
            // results from Vortex decide what replaces it.
            MessageGui gui = renderService.setGui(MessageGui.class);
            gui.setMessage("Connecting to server...");

            vortexService.joinGame(serverId);
        }
    }
}
