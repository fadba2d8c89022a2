/*
 * Holds the app version string and a server simulation step of one thirtieth of a second.
 */
package com.daltevex.frutiverse.core;

public class Config {

    public static final String VERSION = "0.0.44";

    public static final float SERVER_SIMULATION_TIME_STEP = 1 / 30f;
}
