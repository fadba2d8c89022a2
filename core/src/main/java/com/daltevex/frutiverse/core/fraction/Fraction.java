/*
 * Lists the teams a ship can belong to, each with a display name, a ship label and a color. NONE
 * is the fallback team for the unassigned case.
 */
package com.daltevex.frutiverse.core.fraction;

import com.badlogic.gdx.graphics.Color;

/**
 * Each constant overrides getColor itself, so any new constant must supply its own color.
 */
public enum Fraction {
    PEARS("Pears", "Pear") {
        @Override
        public Color getColor() {
            // The hex string is in RRGGBBAA form, and libGDX builds a new Color from it on every
            // call.
            return Color.valueOf("629744ff");
        }
    },
    PLUMS("Plums", "Plum") {
        @Override
        public Color getColor() {
            return Color.valueOf("7c3f72ff");
        }
    },
    NONE("Unknown", "Unknown") {
        @Override
        public Color getColor() {
            return Color.valueOf("d27d2aff");
        }
    };

    private final String name;
    private final String shipName;

    Fraction(String name, String shipName) {
        this.name = name;
        this.shipName = shipName;
    }

    public abstract Color getColor();

    public String getName() {
        return name;
    }

    public String getShipName() {
        return shipName;
    }
}
