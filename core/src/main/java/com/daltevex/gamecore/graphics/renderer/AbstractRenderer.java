/*
 * Base renderer that wraps one object and orders renderers by z-plane index. Its service fields
 * are read from the current thread's context during construction, so a context must be registered
 * first.
 */
package com.daltevex.gamecore.graphics.renderer;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public abstract class AbstractRenderer<T> implements Renderer<T>, Disposable {

    protected final AssetsService assetsService = ContextManager.getAssetsService();
    protected final GameConstantsService constantsService = ContextManager.getConstantsService();

    protected final T object;
    protected int zIdx;

    public AbstractRenderer(T object) {
        this.object = object;
    }

    @Override
    public int compareTo(Renderer o) {
        // Sorts ascending by zIdx: a renderer on plane 1 compares below one on plane 3.
        return Integer.compare(zIdx, o.getZIdx());
    }

    @Override
    public final int getZIdx() {
        return zIdx;
    }

    public void setZIdx(int zIdx) {
        this.zIdx = zIdx;
    }

    protected final float getMToPx() {
        return constantsService.getMToPx();
    }

    /**
     * Two renderers are equal when they share a class and wrap equal objects, whatever their zIdx;
     * hashCode uses the same object to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        AbstractRenderer<?> that = (AbstractRenderer) o;
        return that.object.equals(object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public void dispose() {
        // do nothing
    }

    @Override
    public T getObject() {
        return object;
    }
}
