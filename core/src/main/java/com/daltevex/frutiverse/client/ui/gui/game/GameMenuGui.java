/*
 * Shows the in-game pause menu as four buttons in a table centred on the stage. Respawn posts a
 * RespawnRequest and Resume switches back to prevGui, both without further checks. Controlls opens
 * ControllsGui with this menu as its Back target. Exit only calls disconnect on the multiplayer
 * service. prevGui is set by the opener, as ShipGui and FruitGui do when Escape is pressed.
 */
package com.daltevex.frutiverse.client.ui.gui.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.daltevex.frutiverse.client.service.MultiplayerManagementService;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.common.MediumButton;
import com.daltevex.frutiverse.client.ui.gui.ControllsGui;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnRequest;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.RenderService;

public class GameMenuGui extends AbstractGui {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final RenderService renderService = ContextManager.getRenderService();
    private final MultiplayerManagementService mms = ContextManager.getService(MultiplayerManagementService.class);
    /**
     * GUI class that Respawn and Resume switch back to.
     */
    private Class<? extends AbstractGui> prevGui;

    private MediumButton respawn = new MediumButton("Respawn");
    private MediumButton controlls = new MediumButton("Controlls");
    private MediumButton resume = new MediumButton("Resume");
    private MediumButton exit = new MediumButton("Exit");

    public GameMenuGui() {
        Table table = new Table();
        table.defaults().pad(UiConfig.margin);
        // Filling the stage lets the table's default centring place the buttons in the middle of
        // the screen.
        table.setFillParent(true);
        stage.addActor(table);
        table.add(respawn).row();
        table.row();
        table.add(controlls).row();
        table.add(resume).row();
        table.row();
        table.add(exit).row();

        respawn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The respawn request is posted before switching back, so the event is on the bus
                // by the time the game GUI shows.
                eventBusService.post(new RespawnRequest());
                renderService.setGui(prevGui);
            }
        });

        controlls.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // setGui returns the controls screen, whose Back button is then pointed at this
                // menu.
                renderService.setGui(ControllsGui.class).setPrevGui(GameMenuGui.class);
            }
        });

        resume.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                renderService.setGui(prevGui);
            }
        });

        exit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // No GUI switch happens here; the click only calls disconnect.
                mms.disconnect();
            }
        });
    }

    public void setPrevGui(Class<? extends AbstractGui> prevGui) {
        this.prevGui = prevGui;
    }
}
