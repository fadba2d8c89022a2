/*
 * Lazily builds one shared shader from the default vertex program and the ship fragment program,
 * which ShipRenderer uses for its mesh.
 */
package com.daltevex.frutiverse.client.graphics.shader;

import com.daltevex.gamecore.graphics.Shader;

public class ShipShader extends Shader {

    private static ShipShader instance = null;

    private ShipShader() {
        super("shaders/default.vert", "shaders/ship.frag");
    }

    /**
     * Creates the instance on the first call, rechecking null inside the class lock; later calls
     * return the same object.
     */
    public static ShipShader getInstance() {
        if (instance == null) {
            synchronized (ShipShader.class) {
                if (instance == null) {
                    instance = new ShipShader();
                }
            }
        }

        return instance;
    }
}
