/*
 * Debug overlay that adds the body, fixture and joint counts of the current solar system to the
 * base debug lines.
 */
package com.daltevex.frutiverse.server.ui.gui;

import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;

import java.util.List;

public class ServerGui
        extends AbstractGui {

    private final SpaceService spaceService;

    public ServerGui() {
        this.spaceService = ContextManager.getService(SpaceService.class);
    }

    @Override
    protected List<String> getDebugMessages() {
        List<String> msgs = super.getDebugMessages();
        // The level is fetched on every call, so the counts follow whichever level is current.
        SolarSystem system = spaceService.getLevel();
        msgs.add("Bod " + system.getBodyCount());
        msgs.add("Fix " + system.getFixtureCount());
        msgs.add("Joi " + system.getJointCount());
        return msgs;
    }
}
