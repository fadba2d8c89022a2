/*
 * Shared UI sizes and spacing in screen pixels, kept as mutable static fields that UI components
 * read directly; radarSize is the radar square's side and, with its 512-pixel buffer, sets the
 * radar scale.
 */
package com.daltevex.frutiverse.client.ui;

public class UiConfig {

    public static float margin = 10f;

    public static float mediumBarWidth = 180f;
    public static float mediumBarHeight = 24f;

    public static float boostBarWidth = 180f;
    public static float boostBarHeight = 12f;

    public static float engineBarWidth = 180f;
    public static float engineBarHeight = 12f;

    public static float radarSize = 300f;

    public static float weaponWidth = 220f;

    public static float mediumWidth = 200f;
    public static float mediumHeight = 50f;

    public static float buildingButtonSize = 50f;

    public static float upgradesWindowWidth = 700f;
    public static float upgradesWindowHeight = 620f;
}
