/*
 * Network message carrying only the id of the object clients should remove.
 */
package com.daltevex.frutiverse.net.protocol;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Tells clients to remove the object with this id from their level.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RemoveObject {
    private long id;
}
