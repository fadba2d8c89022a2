/*
 * Event data for a hook touching any object, posted by PreSolveListener.hookHit.
 */
package com.daltevex.frutiverse.server.space.physic.event;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.gamecore.world.object.GameObject;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class HookHit {
    private Hook hook;
    private GameObject target;
    @EqualsAndHashCode.Exclude
    private Vector2 position;
    /**
     * Equality ignores position and ropeConnected, and the builder sets ropeConnected to true
     * unless told otherwise.
     */
    @EqualsAndHashCode.Exclude
    @Builder.Default
    private boolean ropeConnected = true;
}
