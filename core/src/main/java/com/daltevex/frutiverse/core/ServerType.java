/*
 * Lists server kinds, each with a display label: public or local.
 */
package com.daltevex.frutiverse.core;

public enum ServerType {
    PUBLIC("Public"),
    LOCAL("Local");

    public final String label;

    ServerType(String label) {
        this.label = label;
    }
}
