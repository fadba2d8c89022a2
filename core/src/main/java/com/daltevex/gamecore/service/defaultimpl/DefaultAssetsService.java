/*
 * Asset service backed by a libGDX AssetManager. init generates three fonts from one bundled
 * TrueType file right away, but only queues the textures and atlases named in JSON lists. Those
 * files become available once update reports completion or finishLoading blocks until it. Lookups
 * by file name go straight to the manager.
 */
package com.daltevex.gamecore.service.defaultimpl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.gamecore.config.FontsConfig;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.utils.LoggerUtil;

public class DefaultAssetsService implements AssetsService {

	private final Logger log = LoggerUtil.getDefaultLogger();
	private static final String DEFAULT_FONT = "gamecore/font/consolas.ttf";
	private final GameConstantsService constantsService;
	
	private final AssetManager manager;

	/**
	 * Read when textures are queued in init, so setTextureParameter affects only files queued
	 * after it is called.
	 */
	private TextureLoader.TextureParameter textureParameter;

	private BitmapFont font;
	private int fontOffset;

	private BitmapFont smallFont;
	private int smallFontOffset;

	private BitmapFont bigFont;
	private int bigFontOffset;

	public DefaultAssetsService(TextureLoader.TextureParameter textureParameter) {
		this.textureParameter = textureParameter;

		constantsService = ContextManager.getConstantsService();
		manager = new AssetManager();
	}

	@Override
	public <T> T get(String fileName) {
		return manager.get(fileName);
	}

	@Override
	public Texture getTexture(String fileName) {
		return manager.get(fileName, Texture.class);
	}

	public TextureAtlas getAtlas(String fileName) {
		return manager.get(fileName, TextureAtlas.class);
	}

	public void init(FontsConfig fontsConfig) {
		initFonts(fontsConfig);
		loadTextures();
	}

	private void initFonts(FontsConfig fontsConfig) {
		log.info("Load fonts");

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(DEFAULT_FONT));
		FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();

		// The same parameter object is reused for all three sizes; only its size changes between
		// generate calls.
		param.size = fontsConfig.getNormalFontSize();
		font = generator.generateFont(param);
		// The offset is the size times 1.1, truncated; for example, size 16 gives 17.6, stored as
		// 17.
		fontOffset = (int)(param.size * 1.1f); //TODO reqrite

		param.size = fontsConfig.getSmallFontSize();
		smallFont = generator.generateFont(param);
		smallFontOffset = (int)(param.size * 1.1f); //TODO reqrite

		param.size = fontsConfig.getBigFontSize();
		bigFont = generator.generateFont(param);
		bigFontOffset = (int)(param.size * 1.1f); //TODO reqrite
		// The generated fonts stay usable after this; the generator is needed only while
		// generating.
		generator.dispose();
	}

	private void loadTextures() {
		log.info("Load Textures");
		//TODO: make files configurable!
		loadFromJson("gamecore/textures.json", Texture.class, textureParameter);
		loadFromJson("textures.json", Texture.class, textureParameter);

		log.info("Load Texture Atlases");
		// A null parameter makes atlases load with the loader's defaults.
		loadFromJson("texture_atlases.json", TextureAtlas.class, null);
	}

	private <T> void loadFromJson(String filePath, Class<T> type, AssetLoaderParameters<T> parameter) {
		FileHandle file = Gdx.files.internal(filePath);
		if (file.exists()) {
			Json json = new Json();
			// The JSON must be a flat array of path strings; a missing file is logged and skipped,
			// not treated as an error.
			String[] files = json.fromJson(String[].class, file);
			for (String path : files) {
				log.debug(" " + path);
				// This only queues the file; nothing is read until update or finishLoading runs.
				manager.load(path, type, parameter);
			}
		} else {
			log.info(" File " + filePath + " does not exist");
		}
	}

	public boolean update(int millis) {
		// Returns true once every queued asset is loaded; each call does up to millis of loading
		// work before returning.
		return this.manager.update(millis);
	}

	//to quickly initialize
	public void forceLoadTexture(String fileName) { //tofux use async downloading
		// Queues the texture with default parameters, then blocks until that one file is loaded.
		manager.load(fileName, Texture.class);
		manager.finishLoadingAsset(fileName);
	}

	public void finishLoading() {
		manager.finishLoading();
	}

	public float getProgress() {
		return manager.getProgress();
	}

	public void dispose() {
		manager.dispose();
	}

	@Override
	public void setTextureParameter(TextureLoader.TextureParameter textureParameter) {
		this.textureParameter = textureParameter;
	}

	@Override
	public BitmapFont getFont() {
		return font;
	}

	@Override
	public int getFontOffset() {
		return fontOffset;
	}

	@Override
	public BitmapFont getSmallFont() {
		return smallFont;
	}

	@Override
	public int getSmallFontOffset() {
		return smallFontOffset;
	}

	@Override
	public BitmapFont getBigFont() {
		return bigFont;
	}

	@Override
	public int getBigFontOffset() {
		return bigFontOffset;
	}
}
