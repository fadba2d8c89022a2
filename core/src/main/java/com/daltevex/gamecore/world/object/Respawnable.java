/*
 * Declares the calls of one respawn cycle (start, progress updates per time step, finish) and the
 * queries for its state, duration and progress.
 */
package com.daltevex.gamecore.world.object;

/**
 * An object that is taken out of play for a while and then brought back.
 */
public interface Respawnable {

    GameObject getGameObject();

    /**
     * How long a respawn lasts.
     */
    float getRespawnDuration();

    void startRespawn();

    boolean isRespawning();

    /**
     * From 0 at the start of the respawn towards 1 at its end.
     */
    float getRespawnProgress();

    void updateRespawnProgress(float timeStep);

    void finishRespawn();
}
