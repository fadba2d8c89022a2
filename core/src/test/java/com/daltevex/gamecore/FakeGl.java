/*
 * Builds a GL20 from a dynamic proxy whose single handler answers each call by method name: status
 * and integer queries write success values into the caller's buffer, handle-creating calls return
 * 1, and everything else returns a zero-like default.
 */
package com.daltevex.gamecore;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * The headless backend leaves Gdx.gl null. This is the GL of a driver that compiles every shader
 * and completes every frame buffer, and otherwise answers with 0, false or null.
 */
public class FakeGl {

    private FakeGl() {
    }

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // The params buffer is the third argument. Writing 1 into it makes every
                    // shader compile and program link query read as successful.
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                        ((IntBuffer) args[2]).put(0, 1);
                        return null;
                    }
                    // Any integer query reports 4096. For example, a maximum texture size check
                    // sees 4096.
                    if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
                        ((IntBuffer) args[1]).put(0, 4096);
                        return null;
                    }
                    if (name.equals("glCheckFramebufferStatus")) {
                        return GL20.GL_FRAMEBUFFER_COMPLETE;
                    }
                    Class<?> type = method.getReturnType();
                    // glGen and glCreate calls with an int result get handle 1, so callers see a
                    // non-zero object. Every other int result is 0.
                    if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    // String queries such as info logs return an empty string.
                    if (type == String.class) return "";
                    // void methods and every other return type get null.
                    return null;
                });
    }
}
