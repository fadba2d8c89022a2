/*
 * Runs as its own thread, started from the constructor, which every 500 ms scans the registered
 * game servers under a lock on the servers map. A server is dropped when it is no longer alive, or
 * when it has stayed in the lobby state too long. A dropped server whose configuration asks for
 * restart gets a fresh server started on a new thread. startServer and getServerState take the
 * same lock, so registration and lookup cannot interleave with a scan.
 */
package com.daltevex.frutiverse.server.service.defaultimpl;

import com.daltevex.frutiverse.core.ServerState;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.ServerConfiguration;
import com.daltevex.frutiverse.server.service.ServerManagementService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultServerManagementService extends Thread implements ServerManagementService {

    /**
     * Seven minutes in milliseconds (1000 * 60 * 7 = 420000). executeLongLobby fires from this
     * point on. At 1.2 times this value (504000 ms), the server is stopped and removed.
     */
    private static final long MAX_LOBBY_TIME = 1000 * 60 * 7;

    private final Map<String, GameServer> servers = new HashMap<>();

    public DefaultServerManagementService() {
        setName("ServerManagmentThread-" + getId());
        start();
    }

    @Override
    public void run() {
        while (!interrupted()) {
            synchronized (servers) {
                // Removals are collected and applied after forEach, because removing from a
                // HashMap inside its forEach throws ConcurrentModificationException.
                List<GameServer> toRemove = new ArrayList<>();
                servers.forEach((id, server) -> {
                    if (!server.isAlive()) {
                        toRemove.add(server);
                    }
                    if (server.getState() == ServerState.LOBBY) {
                        long runTime = server.getRunTime();
                        if (runTime >= MAX_LOBBY_TIME) {
                            server.executeLongLobby();
                        }

                        // Between 420000 and 504000 ms of run time, executeLongLobby is called
                        // again on every 500 ms pass, not once.
                        if (runTime >= MAX_LOBBY_TIME * 1.2) {
                            server.stop();
                            toRemove.add(server);
                        }
                    }
                });

                toRemove.forEach(server -> {
                    servers.remove(server.getId());
                    if (server.getConfiguration().isRestart()) {
                        // startServer takes the servers lock, which this thread holds. The new
                        // thread therefore blocks until this pass releases the lock, and then
                        // registers the replacement.
                        new Thread(() -> startServer(server.getConfiguration())).start();
                    }
                });
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    @Override
    public GameServer startServer(ServerConfiguration configuration) {
        // The server is started before it is registered, so the monitor loop only ever sees
        // servers that are already running.
        GameServer server = new GameServer(configuration);
        server.start();
        synchronized (servers) {
            servers.put(server.getId(), server);
        }
        return server;
    }

    @Override
    public ServerState getServerState(String serverId) {
        synchronized (servers) {
            GameServer server = servers.get(serverId);
            if (server != null) {
                return server.getState();
            }
        }
        // NONE covers ids that were never registered and servers the monitor loop has already
        // removed.
        return ServerState.NONE;
    }
}
