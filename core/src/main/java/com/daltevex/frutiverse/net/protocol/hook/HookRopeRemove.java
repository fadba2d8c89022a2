/*
 * Message with the id of the rope to remove.
 */
package com.daltevex.frutiverse.net.protocol.hook;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Removes the rope with this id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HookRopeRemove {
    private long id;
}
