/*
 * Lazily creates one shared libGDX default sprite shader on the first call; every later call
 * returns that same ShaderProgram.
 */
package com.daltevex.gamecore.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class DefaultShader {

    private static ShaderProgram shader = null;

    private DefaultShader() {
    }

    public static ShaderProgram getInstance() {
        if (shader == null) {
            synchronized (DefaultShader.class) {
                if (shader == null) {
                    shader = SpriteBatch.createDefaultShader();
                }
            }
        }
        return shader;
    }
}
