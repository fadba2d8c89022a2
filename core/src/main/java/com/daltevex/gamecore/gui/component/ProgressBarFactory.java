/*
 * Creates progress bars that share one background texture and take their foreground texture path
 * from the chosen type.
 */
package com.daltevex.gamecore.gui.component;

public class ProgressBarFactory {

    public enum Type {
        ENERGY("textures/progressbar/energy.png"),
        HEALTH("textures/progressbar/health.png"),
        ;

        private String foreground;

        Type(String foreground) {
            this.foreground = foreground;
        }
    }

    private static final String BACKGROUND = "textures/progressbar/background.png";

    private ProgressBarFactory() {}

    public static ProgressBar create(Type type, int width, int height) {
        // The int sizes become the float width and height of both sprites.
        return new ProgressBar(BACKGROUND, type.foreground, width, height);
    }

}
