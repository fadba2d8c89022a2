/*
 * Server event asking the solar system to remove the given object.
 */
package com.daltevex.frutiverse.server.space.physic.event;

import com.daltevex.gamecore.world.object.GameObject;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Asks the solar system to remove the object.
 */
@Data
@AllArgsConstructor
public class RemoveObject {
    private GameObject object;
}
