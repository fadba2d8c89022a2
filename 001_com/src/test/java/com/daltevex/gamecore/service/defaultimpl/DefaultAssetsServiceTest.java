package com.daltevex.gamecore.service.defaultimpl;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Json;
import com.daltevex.gamecore.config.FontsConfig;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DefaultAssetsServiceTest {

    /**
     * The headless backend leaves Gdx.gl null; GL calls here only upload decoded images, so a GL
     * that answers every call with 0, false or null lets textures and fonts be created.
     */
    private static GL20 noOpGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    return null;
                });
    }

    private static String[] list(String path) {
        return new Json().fromJson(String[].class, Gdx.files.internal(path));
    }

    @After
    public void tearDown() {
        Gdx.app.exit();
    }

    @Test
    public void loadsEveryTextureAndAtlasTheListsName() {
        new HeadlessApplication(new ApplicationAdapter() {
        });
        Gdx.gl = Gdx.gl20 = noOpGl();
        ContextManager.setContext(new Context());
        DefaultAssetsService assets = new DefaultAssetsService(null);

        assets.init(new FontsConfig());
        // Throws on the first listed file that is missing or cannot be decoded.
        assets.finishLoading();

        assertNotNull(assets.getFont());
        int textures = 0;
        for (String list : new String[]{"gamecore/textures.json", "textures.json"}) {
            for (String path : list(list)) {
                assertNotNull(path, assets.getTexture(path));
                textures++;
            }
        }
        assertTrue("the texture lists are empty", textures > 0);
        for (String path : list("texture_atlases.json")) {
            TextureAtlas atlas = assets.getAtlas(path);
            assertTrue(path + " has no regions", atlas.getRegions().size > 0);
        }
    }
}
