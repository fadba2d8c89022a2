/*
 * Stresses Updates, ConnectionsManagerCore and ReadWriteMap with a writer thread changing them
 * while the test thread keeps iterating them through race. Each test then checks the final
 * contents: every queued update ran once, only odd connection ids stay active, and only odd
 * controller keys remain.
 */
package com.daltevex.gamecore.utils;

import com.daltevex.gamecore.net.server.ConnectionsManagerCore;
import com.daltevex.gamecore.util.Updates;
import com.esotericsoftware.kryonet.Connection;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One thread writes (the network thread queuing updates, adding and dropping connections or
 * controllers) while another iterates with forEach (the simulation or broadcast thread), as the
 * callers of the read-write collections do.
 */
public class ReadWriteCollectionsTest {

    /**
     * Each writer makes 20000 writes. Even indices are removed again, leaving 10000.
     */
    private static final int WRITES = 20000;

    /**
     * Runs the writer on its own thread and the reader in a loop on this one until the writer
     * ends; an exception on either side fails the test.
     */
    private static void race(Runnable writer, Runnable reader) throws Exception {
        // The single pool thread is the writer, and the calling thread is the reader.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        try {
            Future<?> written = pool.submit(writer);
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
            // The reader runs repeatedly for as long as the writer is busy, so reads overlap
            // writes throughout.
            while (!written.isDone()) {
                assertTrue("writer did not finish in time", System.nanoTime() < deadline);
                reader.run();
            }
            // get rethrows any writer exception, wrapped in ExecutionException, which fails the
            // test.
            written.get();
        } finally {
            // shutdownNow interrupts the writer if the reader side threw first.
            pool.shutdownNow();
        }
    }

    @Test(timeout = 30000)
    public void updatesQueuedWhileExecutingEachRunOnce() throws Exception {
        Updates updates = new Updates();
        AtomicInteger runs = new AtomicInteger();

        race(() -> {
            for (int i = 0; i < WRITES; i++) {
                // Each queued update increments runs once when it is executed, either by the
                // reader during the race or by the final execute.
                updates.add(runs::incrementAndGet);
            }
        }, updates::execute);
        // This final execute runs whatever was queued after the reader's last pass. A total of
        // exactly WRITES means no update was lost or run twice.
        updates.execute();

        assertEquals(WRITES, runs.get());
    }

    @Test(timeout = 30000)
    public void broadcastIteratesConnectionsWhileTheyComeAndGo() throws Exception {
        ConnectionsManagerCore connections = new ConnectionsManagerCore();

        race(() -> {
            for (int i = 0; i < WRITES; i++) {
                connections.add(connection(i));
                // Every even id is disconnected right after being added, so of ids 0 to 19999 the
                // 10000 odd ones remain active.
                if (i % 2 == 0) {
                    connections.disconnect(i);
                }
            }
        }, () -> connections.forEachActiveConnection(id -> {
        }));

        Set<Integer> active = new HashSet<>();
        connections.forEachActiveConnection(active::add);
        assertEquals(WRITES / 2, active.size());
        for (int id : active) {
            // An odd remainder proves every remaining id was never disconnected.
            assertEquals("disconnected id still active", 1, id % 2);
        }
    }

    @Test(timeout = 30000)
    public void controllersIteratedWhilePutAndRemoved() throws Exception {
        ReadWriteMap<Integer, String> controllers = new ReadWriteMap<>();

        race(() -> {
            for (int i = 0; i < WRITES; i++) {
                controllers.put(i, "ship" + i);
                if (i % 2 == 0) {
                    // This removes even keys the same way, leaving 10000 odd keys.
                    controllers.remove(i);
                }
            }
        }, () -> controllers.forEach(controller -> {
        }));

        List<String> left = new ArrayList<>();
        controllers.forEach(left::add);
        assertEquals(WRITES / 2, left.size());
        // Key 1 is odd and keeps its value. Key 2 was removed, so get returns null.
        assertEquals("ship1", controllers.get(1));
        assertEquals(null, controllers.get(2));
    }

    private static Connection connection(int id) {
        // The test connection supplies only an id.
        return new Connection() {
            @Override
            public int getID() {
                return id;
            }
        };
    }
}
