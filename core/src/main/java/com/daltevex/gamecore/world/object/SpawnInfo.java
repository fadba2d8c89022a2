/*
 * Carries an object to spawn, its starting location and an optional callback typed to that object.
 * The builder starts from a fresh ObjectLocation, and its position, velocity and angle methods
 * write into whichever location it currently holds. The accessors on SpawnInfo itself delegate to
 * the location, so they need one to be set.
 */
package com.daltevex.gamecore.world.object;

import com.badlogic.gdx.math.Vector2;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

import java.util.function.Consumer;

@Data
@ToString(exclude = "callback")
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SpawnInfo<T extends GameObject> {
    private T gameObject;
    private ObjectLocation location;
    private Consumer<T> callback;

    /**
     * location stays null here, so the delegating accessors below throw NullPointerException until
     * setLocation is called.
     */
    public SpawnInfo(T go) {
        this.gameObject = go;
    }

    public SpawnInfo(T go, ObjectLocation location) {
        this(go);
        this.location = location;
    }

    public static <T extends GameObject> SpawnInfoBuilder<T> builder() {
        return new SpawnInfoBuilder<>();
    }

    public static class SpawnInfoBuilder<T extends GameObject> {
        private T go;
        /**
         * A fresh location lets position and velocity be set without calling location first; its
         * vectors stay null until set.
         */
        private ObjectLocation location = new ObjectLocation();
        private Consumer<T> callback;

        public SpawnInfoBuilder<T> gameObject(T go) {
            this.go = go;
            return this;
        }

        /**
         * Replaces the current location; later position or velocity calls then write into the
         * passed instance.
         */
        public SpawnInfoBuilder<T> location(ObjectLocation location) {
            this.location = location;
            return this;
        }

        /**
         * Stores the given vector itself, not a copy.
         */
        public SpawnInfoBuilder<T> position(Vector2 position) {
            this.location.setPosition(position);
            return this;
        }

        public SpawnInfoBuilder<T> velocity(Vector2 velocity) {
            this.location.setVelocity(velocity);
            return this;
        }

        public SpawnInfoBuilder<T> angleRad(float angleRad) {
            this.location.setAngleRad(angleRad);
            return this;
        }

        public SpawnInfoBuilder<T> angularVelocity(float angularVelocity) {
            this.location.setAngularVel(angularVelocity);
            return this;
        }

        public SpawnInfoBuilder<T> callback(Consumer<T> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each build shares the builder's current location instance; with nothing set, position
         * and velocity are null and angles are 0.
         */
        public SpawnInfo<T> build() {
            return new SpawnInfo<>(this.go, this.location, this.callback);
        }
    }

    public Vector2 getPosition() {
        return this.getLocation().getPosition();
    }

    public Vector2 getVelocity() {
        return this.getLocation().getVelocity();
    }

    public float getAngleRad() {
        return this.getLocation().getAngleRad();
    }

    public float getAngularVel() {
        return this.getLocation().getAngularVel();
    }

    public void setPosition(Vector2 position) {
        this.getLocation().setPosition(position);
    }

    public void setVelocity(Vector2 velocity) {
        this.getLocation().setVelocity(velocity);
    }

    public void setAngleRad(float angleRad) {
        this.getLocation().setAngleRad(angleRad);
    }

    public void setAngularVel(float angularVel) {
        this.getLocation().setAngularVel(angularVel);
    }
}
