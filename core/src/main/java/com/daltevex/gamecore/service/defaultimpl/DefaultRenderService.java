/*
 * Top-level libGDX Game that starts on a splash screen, which drives asset loading. When loading
 * finishes, a callback builds every configured screen by reflection, all sharing one GUI batch,
 * switches to the start screen and disposes the splash. init must supply the config before loading
 * completes, since both the callback and pause read it.
 */
package com.daltevex.gamecore.service.defaultimpl;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.gamecore.config.RenderServiceConfig;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.screen.AbstractScreen;
import com.daltevex.gamecore.screen.SplashScreen;
import com.daltevex.gamecore.service.RenderService;
import com.daltevex.gamecore.utils.Executor;
import com.daltevex.gamecore.utils.LoggerUtil;

import java.util.HashMap;
import java.util.Map;

public class DefaultRenderService extends Game implements RenderService {
	private Logger log = LoggerUtil.getGameLogger();

	private RenderServiceConfig config;
	private Map<Class<? extends AbstractScreen>, AbstractScreen> screens = new HashMap<>();

	private SpriteBatch guiBatch = new SpriteBatch();

	private SplashScreen splashScreen = new SplashScreen(new AssetsLoadedCallback(), guiBatch);

	public DefaultRenderService() {
		setScreen(splashScreen);
	}

	@Override
	public void create() {
	}

	@Override
	public void init(RenderServiceConfig config) {
		this.config = config;
	}

	private void registerScreen(Class<? extends AbstractScreen> clazz) {
		try {
			// Each screen class needs a public constructor that takes only a SpriteBatch.
			AbstractScreen screen = clazz.getConstructor(SpriteBatch.class).newInstance(guiBatch);
			screens.put(clazz, screen);
		} catch (Exception e) {
			throw new RuntimeException("Screen \"" + clazz.getSimpleName() + "\" must have constructor AbstractScreen(SpriteBatch.class)", e);
		}
	}

	@Override
	public void render(float delta) {
		screen.render(delta);
	}

	@Override
	public void pause() {
		// Switches the current screen to the pause GUI from the config; the splash has no GUIs.
		if (screen == splashScreen) {
			return;
		}
		setGui(config.getPauseGui());
	}

	@Override
	public void resize(int width, int height) {
		// Only registered screens are resized; the splash screen is not in the map.
		screens.forEach((cl, screen) -> screen.resize(width, height));
	}

	@Override
	public <T extends AbstractScreen> T getScreen(Class<T> screen) {
		return (T) screens.get(screen);
	}

	@Override
	public <T extends AbstractScreen> T setScreen(Class<T> screen) {
		log.info("Switch screen to: " + screen.getSimpleName());
		// An unregistered class gives null, which is then passed on as the current screen.
		T result = (T) screens.get(screen);
		// Game.setScreen hides the old screen, shows the new one and resizes it to the current
		// window.
		setScreen(result);
		return result;
	}

	@Override
	public <T extends AbstractGui> T setGui(Class<T> gui) {
		AbstractScreen screen = screens.get(getCurrentScreen());
		return screen.switchGui(gui);
	}

	@Override
	public Class<? extends AbstractScreen> getCurrentScreen() {
		// setGui uses this as the lookup key, so the current screen's class must be exactly the
		// registered class.
		return (Class<? extends AbstractScreen>) getScreen().getClass();
	}

	private class AssetsLoadedCallback implements Executor {
		@Override
		public void execute() {
			for (Class<? extends AbstractScreen> clazz: config.getScreens()) {
				registerScreen(clazz);
			}
			setScreen(config.getStartScreen());
			// Disposed after the switch, once the start screen is current.
			DefaultRenderService.this.splashScreen.dispose();
		}
	}

}
