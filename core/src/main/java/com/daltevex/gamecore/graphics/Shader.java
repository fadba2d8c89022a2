/*
 * Compiles a shader program from two internal file paths and fails as soon as it is built, so no
 * instance that failed to compile is ever returned.
 */
package com.daltevex.gamecore.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Shader program loaded from internal files, e.g. "shaders/default.vert". Like any shader
 * program, it must be created on the render thread.
 */
public class Shader extends ShaderProgram {

    public Shader(String vertexPath, String fragmentPath) {
        super(Gdx.files.internal(vertexPath), Gdx.files.internal(fragmentPath));
        // Throws IllegalArgumentException carrying both paths and the program's log, so callers
        // can tell which pair of files failed and why.
        if (!isCompiled()) {
            throw new IllegalArgumentException("Error compiling shader " + vertexPath + ", " + fragmentPath + ": " + getLog());
        }
    }
}
