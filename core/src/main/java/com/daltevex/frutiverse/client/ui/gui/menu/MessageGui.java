/*
 * Shows one line of text in the middle of the screen with a "Menu" button below it. setMessage
 * replaces the text, and the button returns to the main menu by switching both the screen and its
 * GUI. All positions are computed once, from the window size at construction.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.common.MediumButton;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.NormalFontLabel;
import com.daltevex.gamecore.service.RenderService;

public class MessageGui extends AbstractMenuGui {
    private final RenderService renderService = ContextManager.getRenderService();

    private NormalFontLabel message;
    private MediumButton menu;

    public MessageGui() {
        message = new NormalFontLabel();
        menu = new MediumButton("Menu");

        stage.addActor(message);
        stage.addActor(menu);

        // The label spans the full window width, so centre alignment puts the text in the
        // horizontal middle.
        message.setWidth(Gdx.graphics.getWidth());
        message.setPosition(0, Gdx.graphics.getHeight() / 2f);
        message.setAlignment(Align.center);

        // Centres the button horizontally: an 800-wide window and a 200-wide button give x = 400 -
        // 100 = 300.
        menu.setPosition(Gdx.graphics.getWidth() / 2f - menu.getWidth() / 2f, UiConfig.margin);
        menu.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                renderService.setScreen(MenuScreen.class);
                renderService.setGui(MainMenuGui.class);
            }
        });
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
