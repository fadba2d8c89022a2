/*
 * Lazily builds one shared shader from the default vertex program and the flag fragment program.
 */
package com.daltevex.frutiverse.client.graphics.shader;

import com.daltevex.gamecore.graphics.Shader;

public class FlagShader extends Shader {

    private static FlagShader instance = null;

    private FlagShader() {
        super("shaders/default.vert", "shaders/flag.frag");
    }

    /**
     * Creates the instance on the first call, rechecking null inside the class lock; later calls
     * return the same object.
     */
    public static FlagShader getInstance() {
        if (instance == null) {
            synchronized (FlagShader.class) {
                if (instance == null) {
                    instance = new FlagShader();
                }
            }
        }

        return instance;
    }
}
