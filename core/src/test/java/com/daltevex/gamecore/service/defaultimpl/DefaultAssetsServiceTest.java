/*
 * Loads every asset named in the JSON lists through DefaultAssetsService on a headless application
 * with FakeGl as its GL. It then checks that each listed texture and atlas can be fetched. list
 * reads a JSON array of paths from an internal file.
 */
package com.daltevex.gamecore.service.defaultimpl;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Json;
import com.daltevex.gamecore.FakeGl;
import com.daltevex.gamecore.config.FontsConfig;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;

import org.junit.After;
import org.junit.Test;


import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DefaultAssetsServiceTest {

    private static String[] list(String path) {
        // The top-level JSON array is parsed into a String[]. Gdx.files exists only once the
        // headless application has been created.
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
        // The headless backend leaves GL unset, so the fake one must be installed before any
        // texture is created.
        Gdx.gl = Gdx.gl20 = FakeGl.create();
        // A fresh empty context is made current for the service.
        ContextManager.setContext(new Context());
        DefaultAssetsService assets = new DefaultAssetsService(null);

        assets.init(new FontsConfig());
        // Throws on the first listed file that is missing or cannot be decoded.
        assets.finishLoading();

        assertNotNull(assets.getFont());
        int textures = 0;
        // Both texture lists are checked, and together they must name at least one texture.
        for (String list : new String[]{"gamecore/textures.json", "textures.json"}) {
            for (String path : list(list)) {
                assertNotNull(path, assets.getTexture(path));
                textures++;
            }
        }
        assertTrue("the texture lists are empty", textures > 0);
        for (String path : list("texture_atlases.json")) {
            TextureAtlas atlas = assets.getAtlas(path);
            // Each atlas must have been parsed into at least one region.
            assertTrue(path + " has no regions", atlas.getRegions().size > 0);
        }
    }
}
