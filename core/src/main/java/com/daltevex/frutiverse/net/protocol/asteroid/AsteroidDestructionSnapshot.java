/*
 * Network message saying that one asteroid, given by its ID, has been replaced by a list of new
 * asteroid snapshots.
 */
package com.daltevex.frutiverse.net.protocol.asteroid;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class AsteroidDestructionSnapshot {
	private long oldAsteroid;
	private List<AsteroidSnapshot> asteroids;

	/**
	 * Starts with an empty ArrayList so add works at once; the no-args and builder paths leave
	 * asteroids null unless it is set.
	 */
	public AsteroidDestructionSnapshot(long oldAsteroid) {
		this.oldAsteroid = oldAsteroid;
		asteroids = new ArrayList<AsteroidSnapshot>();
	}

	public void add(AsteroidSnapshot snapshot) {
		asteroids.add(snapshot);
	}
}
