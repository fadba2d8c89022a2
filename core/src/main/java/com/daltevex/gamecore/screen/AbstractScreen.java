/*
 * Base screen that owns a set of GUIs, one per class from getGuis, built by reflection at
 * construction. Exactly one GUI is active; it receives input focus and is drawn by subclasses.
 * Each frame starts with a clear in a color shared by all screens, and resize and dispose are
 * passed on to every GUI.
 */
package com.daltevex.gamecore.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.daltevex.gamecore.gui.AbstractGui;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractScreen implements Screen {

	protected Map<Class<? extends AbstractGui>, AbstractGui> guis = new HashMap<>();

	protected AbstractGui activeGui;

	protected final SpriteBatch guiBatch;

	private static Color clearColor = new Color(0.109f, 0.109f, 0.175f, 1f);

	protected AbstractScreen(SpriteBatch guiBatch) {
		this.guiBatch = guiBatch;
		initGuis();
	}

	/**
	 * Runs from the constructor, so getGuis is called before subclass fields are set. A class
	 * listed twice replaces its earlier instance, and an empty array fails at index 0.
	 */
	protected void initGuis() {
		Class<? extends AbstractGui>[] guisClases = getGuis();
		for (Class<? extends AbstractGui> clazz : guisClases) {
			try {
				Constructor<? extends AbstractGui> constructor = clazz.getConstructor();
				guis.put(clazz, constructor.newInstance());
			} catch (Exception e) {
				throw new RuntimeException("Gui must have no-args constructor.", e);
			}
		}
		//set first gui as active by default
		switchGui(guisClases[0]);
	}

	protected abstract Class<? extends AbstractGui>[] getGuis();

	public <T extends AbstractGui> T switchGui(Class<T> clazz) {
		// clazz must be one of the classes from getGuis; any other class gives null and show()
		// throws.
		activeGui = guis.get(clazz);
		activeGui.show();
		// Re-points global input at the new GUI's listener, so only the active GUI receives
		// events.
		Gdx.input.setInputProcessor(getListener());
		return (T)activeGui;
	}

	public <T extends AbstractGui> T getGui(Class<T> clazz) {
		return (T) guis.get(clazz);
	}

	@Override
	public void render(float timeStep) {
		clearScreen();
	}

	protected void clearScreen() {
		Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, 1f);
		// The coverage bit is added only when the buffer format uses coverage sampling; otherwise
		// 0 leaves the mask unchanged.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT |
				(Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
	}

	@Override
	public void resize(int width, int height) {
		// Maps the GUI batch to pixel coordinates with the origin at the bottom-left.
		guiBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		guis.forEach((cl, gui) -> gui.resize(width, height));
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(getListener());
	}

	@Override
	public void pause() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		guis.values().forEach(AbstractGui::dispose);
	}

	protected InputProcessor getListener() {
		return activeGui != null? activeGui.getInputListener(): null;
	}

	public static void setClearColor(Color clearColor) {
		AbstractScreen.clearColor = clearColor;
	}
}
