/*
 * When the server denies a request, the render thread is sent back to MenuScreen and shows the
 * denial reason text in MessageGui.
 */
package com.daltevex.frutiverse.vortex.client.handler;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.ui.gui.menu.MessageGui;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.vortex.protocol.RequestDenied;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.RenderService;

public class RequestDeniedHandler implements Handler<RequestDenied> {
    @Override
    public void handle(Connection connection, RequestDenied message) {

        Gdx.app.postRunnable(() -> {
            RenderService renderService = ContextManager.getRenderService();
            renderService.setScreen(MenuScreen.class);
            MessageGui gui = renderService.setGui(MessageGui.class);
            // The message object is captured by the lambda and read only when the runnable
            // executes on the render thread.
            gui.setMessage(message.getReason().getText());
        });
    }
}
