/*
 * Lombok-generated data holder pairing an experience count with a cooper count, with a builder and
 * constructors.
 */
package com.daltevex.frutiverse.server.space.physic.event;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MiningResult {
    private int experiences;
    private int cooper;
}
