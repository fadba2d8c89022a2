/*
 * Fixed font sizes for big, normal and small text, exposed as overridable instance methods.
 */
package com.daltevex.gamecore.config;

public class FontsConfig {

    public int getBigFontSize() {
        return 45;
    }

    public int getNormalFontSize() {
        return 20;
    }

    public int getSmallFontSize() {
        return 11;
    }
}
