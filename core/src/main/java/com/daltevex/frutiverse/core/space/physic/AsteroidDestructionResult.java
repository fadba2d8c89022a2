/*
 * Lombok data holder that pairs a list of Vector2 arrays with a MiningResult, with a builder,
 * accessors, and no-argument and all-argument constructors.
 */
package com.daltevex.frutiverse.core.space.physic;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.space.physic.event.MiningResult;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AsteroidDestructionResult {
    private List<Vector2[]> vertices;
    private MiningResult miningResult;
}
