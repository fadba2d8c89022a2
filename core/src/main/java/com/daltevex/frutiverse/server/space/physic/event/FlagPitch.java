/*
 * Event data for a flag building touching a planet, posted by BeginListener; equality ignores the
 * contact point.
 */
package com.daltevex.frutiverse.server.space.physic.event;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.building.Building;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@AllArgsConstructor
public class FlagPitch {
    private Building flag;
    private Planet planet;
    @EqualsAndHashCode.Exclude
    private Vector2 contact;
}
