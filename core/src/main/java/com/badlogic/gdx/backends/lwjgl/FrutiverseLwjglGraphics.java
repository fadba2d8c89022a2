/*
 * Extends the LWJGL graphics backend so that requests to change the system cursor have no effect,
 * while all other behaviour comes from the parent.
 */
package com.badlogic.gdx.backends.lwjgl;

import com.badlogic.gdx.graphics.Cursor;

public class FrutiverseLwjglGraphics extends LwjglGraphics {
    public FrutiverseLwjglGraphics(LwjglApplicationConfiguration config) {
        super(config);
    }

    @Override
    public void setSystemCursor(Cursor.SystemCursor systemCursor) {
        // System cursor changes are intentionally ignored.
    }
}
