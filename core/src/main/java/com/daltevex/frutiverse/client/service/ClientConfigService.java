/*
 * Reads and writes client settings in one libgdx Preferences store. Each Attributes constant pairs
 * a preference key with a default value. The typed getters fall back to that default when the key
 * is absent. Every put writes the value and flushes at once, so each change persists immediately.
 */
package com.daltevex.frutiverse.client.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.daltevex.gamecore.utils.RandomGenerator;

/**
 * Wrapper for libgdx preferences.
 */
public class ClientConfigService {

    public static final String CONFIG_NAME = "com.daltevex.frutiverse";

    public static ClientConfigService instance = null;
    private Preferences config;

    /**
     * The boxed type of defValue fixes which getter may be used: getInteger on MUSIC_VOLUME works,
     * while getFloat on it throws ClassCastException because its default is an Integer.
     */
    public enum Attributes {
        PLAYER_NAME("playerName", "Fruit"),
        BORDERLESS("borderless", false),
        RESOLUTION("resolution", "1366x768"),
        MUSIC_VOLUME("musicVolume", 75);

        public final String key;
        public final Object defValue;

        Attributes(String key, Object defValue) {
            this.key = key;
            this.defValue = defValue;
        }
    }

    /**
     * Gdx.app must already exist, so getInstance has to be called after the libgdx application has
     * started.
     */
    private ClientConfigService() {
        config = Gdx.app.getPreferences(CONFIG_NAME);
    }

    public static ClientConfigService getInstance() {
        if (instance == null) {
            synchronized (ClientConfigService.class) {
                if (instance == null) {
                    instance = new ClientConfigService();
                }
            }
        }
        return instance;
    }

    public void putAttribute(Attributes attrib, boolean value) {
        config.putBoolean(attrib.key, value);
        config.flush();
    }

    public void putAttribute(Attributes attrib, int value) {
        config.putInteger(attrib.key, value);
        config.flush();
    }

    public void putAttribute(Attributes attrib, float value) {
        config.putFloat(attrib.key, value);
        config.flush();
    }

    public void putAttribute(Attributes attrib, String value) {
        config.putString(attrib.key, value);
        config.flush();
    }

    public void putAttribute(Attributes attrib, long value) {
        config.putLong(attrib.key, value);
        config.flush();
    }

    public void putAttribute(Attributes attrib, Color value) {
        // A colour is stored as the string from its toString, which getColor parses back with
        // Color.valueOf.
        config.putString(attrib.key, value != null ? value.toString() : null);
        config.flush();
    }

    public boolean getBoolean(Attributes attrib) {
        return config.getBoolean(attrib.key, (Boolean) attrib.defValue);
    }

    public String getString(Attributes attrib) {
        return config.getString(attrib.key, (String) attrib.defValue);
    }

    public float getFloat(Attributes attrib) {
        return config.getFloat(attrib.key, (Float) attrib.defValue);
    }

    public int getInteger(Attributes attrib) {
        return config.getInteger(attrib.key, (Integer) attrib.defValue);
    }

    public long getLong(Attributes attrib) {
        return config.getLong(attrib.key, (Long) attrib.defValue);
    }

    public Color getColor(Attributes attrib) {
        String str = config.getString(attrib.key, attrib.defValue.toString());
        return Color.valueOf(str);
    }

    private static Color getRandomColor() {
        // The seed is the current time in milliseconds divided by 8369, so calls within the same
        // 8369 ms window get the same seed.
        RandomGenerator rand = new RandomGenerator(System.currentTimeMillis() / 8369L);

        return rand.randomColor();
    }

}
