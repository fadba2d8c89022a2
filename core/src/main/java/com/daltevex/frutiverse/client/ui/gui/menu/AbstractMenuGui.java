/*
 * Base for the menu GUIs. It places a version label in the bottom-left margin and reports the
 * Vortex connection state as debug text. Subclasses add their own tables to the inherited stage
 * and keep this label and debug output.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.daltevex.frutiverse.client.service.VortexService;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.gui.component.NormalFontLabel;

import java.util.ArrayList;
import java.util.List;

public class AbstractMenuGui extends AbstractGui {
    private final VortexService vortexService;

    private final NormalFontLabel version;

    public AbstractMenuGui() {
        vortexService = ContextManager.getService(VortexService.class);

        version = new NormalFontLabel("v0.0.44");
        stage.addActor(version);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // The label is repositioned on every resize, so it stays one margin from the lower-left
        // corner after the viewport changes.
        version.setPosition(UiConfig.margin, UiConfig.margin);
    }

    @Override
    protected List<String> getDebugMessages() {
        List<String> msgs = new ArrayList<>();

        msgs.add("Vortex:  " + (vortexService.isConnected() ? "Online" : "Offline"));
        // Player and game counts are queried only while connected. When offline, the list holds
        // just the status line.
        if (vortexService.isConnected()) {
            msgs.add("Players: " + vortexService.getPlayersCount());
            msgs.add("Games:   " + vortexService.getGamesCount() + "/" + vortexService.getMaximumGamesCount());
        }

        return msgs;
    }
}
