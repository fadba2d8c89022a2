/*
 * Runs a Level on its own thread in fixed time steps, sleeping after each step so that a step
 * lasts about timeStep seconds. A private lock guards both the paused flag and the level, so
 * pause, resume and setLevel wait for any running step to finish. The sleep happens outside the
 * lock, so those calls are not held up by it. The loop ends when the thread is interrupted.
 */
package com.daltevex.frutiverse.server;

import com.badlogic.gdx.utils.Logger;
import com.daltevex.gamecore.world.Level;

public class SimulationThread extends Thread {

    @Deprecated
    public static long debugSleep;

    private final Logger log;
    private final float timeStep;

    private Level level;

    private final Object lock = new Object();
    private boolean paused = false;

    public SimulationThread(Level level, float timeStep, Logger log) {
        this.level = level;
        this.timeStep = timeStep;
        this.log = log;
        setName("SimulationThread-" + getId());
    }

    @Override
    public synchronized void start() {
        log.info("Starting " + getName());
        super.start();
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            // A paused pass reports zero duration, so the thread still sleeps a full step while
            // paused.
            long duration = 0L;
            synchronized (lock) {
                if (!paused) {
                    duration = step();
                }
            }
            try {
                stepSleep(duration);
            } catch (InterruptedException ignore) {
                log.debug(getName() + " interrupted");
                break;
            }
        }
        log.info(getName() + " stopped");
    }

    public void pauseSimulation() {
        log.debug(getName() + " pause");
        synchronized (lock) {
            paused = true;
        }
    }

    public void resumeSimulation() {
        log.debug(getName() + " resume");
        synchronized (lock) {
            paused = false;
        }
    }

    public void setLevel(Level level) {
        synchronized (lock) {
            this.level = level;
        }
    }

    private long step() {
        long start = System.currentTimeMillis();
        levelStep();
        return System.currentTimeMillis() - start;
    }

    private void levelStep() {
        level.step(timeStep);
    }

    // Sleeps for the rest of the time step, so each step takes about timeStep seconds
    private void stepSleep(long duration) throws InterruptedException {
        // With timeStep 0.02 a 5 ms step sleeps 15 ms, while a 30 ms step gives -10, which is
        // clamped to 0.
        duration = (long) (timeStep * 1000 - duration);
        duration = duration < 0 ? 0 : duration;
        Thread.sleep(duration);
        Thread.sleep(debugSleep);
    }
}
