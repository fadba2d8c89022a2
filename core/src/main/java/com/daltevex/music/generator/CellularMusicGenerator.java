/*
 * Base for generators that run a self-rescheduling task on an internal timer; step() advances the
 * timer and taskFinished() queues the next run.
 */
package com.daltevex.music.generator;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.gamecore.timer.Task;
import com.daltevex.gamecore.timer.TaskTimer;

public abstract class CellularMusicGenerator implements Disposable {
    private final TaskTimer timer = new TaskTimer();

    public CellularMusicGenerator() {
        // Runs before subclass constructors, so getTask and getDelay must work without subclass
        // fields.
        taskFinished();
    }

    public abstract void render();

    protected abstract float getDelay();

    protected abstract Task getTask();

    public void step(float timeStep) {
        timer.step(timeStep);
    }

    protected void taskFinished() {
        timer.scheduleTask(getTask(), getDelay());
    }

    @Override
    public void dispose() {
        timer.dispose();
    }
}
