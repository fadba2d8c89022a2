/*
 * Background loop that, every step, takes a snapshot from the current SnapshotProvider and sends
 * it over TCP to all clients unless paused. The provider and the pause flag are read and changed
 * only under one lock, so setLevel, pauseThread and resumeThrea take effect at the next step and
 * never during a send. Interrupting the thread ends the loop.
 */
package com.daltevex.frutiverse.server.net;

import com.badlogic.gdx.utils.Logger;
import com.daltevex.gamecore.net.server.Sender;

public class SnapshotThread extends Thread {
    private final Logger log;
    private final Sender sender;
    private SnapshotProvider level;

    private final Object lock = new Object();

    private boolean paused = false;

    private final long snapshotStepMillis;

    public SnapshotThread(SnapshotProvider level, Sender sender, long snapshotStepMillis, Logger log) {
        this.level = level;
        this.sender = sender;
        this.snapshotStepMillis = snapshotStepMillis;
        this.log = log;
        this.setName("SnapshotThread-" + this.getId());
    }

    @Override
    public synchronized void start() {
        log.info("Starting " + getName());
        super.start();
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            synchronized (lock) {
                if (!paused) {
                    sender.sendToAllTCP(level.getSnapshot());
                }
            }
            try {
                // The sleep follows the send, so the real period is the step plus the send time; a
                // 50 ms step with a 5 ms send gives about 55 ms between snapshots.
                Thread.sleep(snapshotStepMillis);
            } catch (InterruptedException e) {
                break;
            }
        }
        log.info(getName() + " stopped");
    }

    public void setLevel(SnapshotProvider level) {
        synchronized (lock) {
            this.level = level;
        }
    }

    public void pauseThread() {
        log.debug(getName() + " pause");
        synchronized (lock) {
            paused = true;
        }
    }

    public void resumeThrea() {
        log.debug(getName() + " resume");
        synchronized (lock) {
            paused = false;
        }
    }
}
