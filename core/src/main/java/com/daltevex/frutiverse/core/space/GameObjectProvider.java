/*
 * Lets an implementer pass each of its game objects to a callback.
 */
package com.daltevex.frutiverse.core.space;

import com.daltevex.gamecore.world.object.GameObject;

import java.util.function.Consumer;

public interface GameObjectProvider {
    void forEachObject(Consumer<GameObject> runnable);
}
