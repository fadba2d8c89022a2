/*
 * Carries one asteroid destruction from the physics listener to bus subscribers: which asteroid,
 * where, how large a radius, who caused it and whether it was a mining hit. Instances are made
 * through the hand-written builder, as PreSolveListener does, while Lombok supplies accessors and
 * equality.
 */
package com.daltevex.frutiverse.server.space.physic.event;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Asteroid;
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
public class AsteroidDestruction {
    private Asteroid asteroid;
    /**
     * Equality and hash code ignore the contact position, so two events for the same asteroid,
     * radius, owner, mode and source compare equal wherever they touched.
     */
    @EqualsAndHashCode.Exclude
    private Vector2 position;
    private float radius;
    private long ownerId;
    /**
     * Defaults to false when the builder's mining method is not called, as for rocket explosions.
     */
    private boolean mining;
    private GameObject source;

    public static AsteroidDestructionBuilder builder() {
        return new AsteroidDestructionBuilder();
    }

    public static class AsteroidDestructionBuilder {
        private Asteroid asteroid;
        private Vector2 position;
        private float radius;
        private long ownerId;
        private boolean mining;
        private GameObject source;

        /**
         * Package-private, so code outside this package reaches the builder only through
         * AsteroidDestruction.builder().
         */
        AsteroidDestructionBuilder() {

        }

        public AsteroidDestructionBuilder asteroid(Asteroid asteroid) {
            this.asteroid = asteroid;
            return this;
        }

        public AsteroidDestructionBuilder position(Vector2 position) {
            this.position = position;
            return this;
        }

        public AsteroidDestructionBuilder radius(float radius) {
            this.radius = radius;
            return this;
        }

        public AsteroidDestructionBuilder ownerId(long ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public AsteroidDestructionBuilder mining(boolean mining) {
            this.mining = mining;
            return this;
        }

        public AsteroidDestructionBuilder source(GameObject source) {
            this.source = source;
            return this;
        }

        public AsteroidDestruction build() {
            return new AsteroidDestruction(asteroid, position, radius, ownerId, mining, source);
        }

        public String toString() {
            return "AsteroidDestruction.AsteroidDestructionBuilder(asteroid=" + asteroid + ", position=" + position + ", radius=" + radius + ", ownerId=" + ownerId + ", mining=" + mining + ", source=" + source + ")";
        }
    }
}
