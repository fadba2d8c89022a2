/*
 * Batch message with the positions of many asteroids, filled one asteroid at a time by add, which
 * converts each through AsteroidPosition.forAsteroid.
 */
package com.daltevex.frutiverse.net.protocol.asteroid;

import com.daltevex.frutiverse.core.space.object.Asteroid;
import lombok.Data;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;

@Data
@ToString
public class AsteroidPositions {
	private List<AsteroidPosition> asteroids = new ArrayList<AsteroidPosition>();

	public void add(Asteroid asteroid) {
		asteroids.add(AsteroidPosition.forAsteroid(asteroid));
	}
}
