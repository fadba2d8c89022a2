package com.daltevex.frutiverse.client.graphics.renderer;

import com.daltevex.frutiverse.core.space.object.hook.Hook;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Pairs two hooks joined by a rope; Lombok equality and hashing use only the id, not the hooks.
 */
@Data
@AllArgsConstructor
@EqualsAndHashCode(of = "id")
public class HookRope {
    private long id;
    private Hook main;
    private Hook second;
}
