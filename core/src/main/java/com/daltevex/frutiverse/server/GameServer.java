/*
 * Runs one game instance. The constructor builds a service context and subscribes to its event
 * bus. start() blocks while a helper thread creates the space, opens the MultiplayerServer and
 * prepares, but does not start, the simulation thread. While in the lobby the roster lives in
 * GameConfig; startGame() switches to RUNNING, spawns a ship and fruit for every roster entry
 * through per-player callbacks, and launches the simulation. The network and simulation threads
 * are registered with a watcher together with threadDead, and stop() also runs on game over or an
 * empty server, reporting lifecycle and player counts through the configuration's callbacks.
 */
package com.daltevex.frutiverse.server;

import com.badlogic.gdx.utils.Logger;
import com.daltevex.frutiverse.core.Config;
import com.daltevex.frutiverse.core.ServerState;
import com.daltevex.frutiverse.net.protocol.core.GameOver;
import com.daltevex.frutiverse.net.protocol.core.JoinGameFromLobby;
import com.daltevex.frutiverse.net.protocol.core.MaximumLobbyTime;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerDescription;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import com.daltevex.frutiverse.server.ai.ship.BotController;
import com.daltevex.frutiverse.server.net.EmptyServerEvent;
import com.daltevex.frutiverse.server.net.MultiplayerServer;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.frutiverse.server.service.ScoreService;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.ThreadsWatcherService;
import com.daltevex.gamecore.utils.Executor;

import java.util.function.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class GameServer implements ServerStateProvider, GameConfigProvider {
    private final Logger log;
    private final EventBusService eventBusService;
    private final SpaceService spaceService;
    private final ControllerService controllerService;
    private final ScoreService scoreService;
    private final ThreadsWatcherService threadsWatcher;
    private final ServerConfiguration configuration;
    private final Context context;
    /**
     * Handed to the threads watcher with each watched thread, and called directly on startup
     * failure; both paths end in stop().
     */
    private final Executor threadDead;
    private MultiplayerServer server;
    private SimulationThread simulationThread;
    private ServerState state = ServerState.LOBBY;
    private GameConfig gameConfig = new GameConfig();
    /**
     * Connection count reported to the callbacks; it is separate from the GameConfig roster.
     */
    private int players;
    private boolean alive = true;
    /**
     * Set by the starter thread and read after join() in start(); it decides which callbacks
     * start() and stop() fire.
     */
    private boolean failedToStart = false;

    private final long created = System.currentTimeMillis();

    public GameServer(ServerConfiguration configuration) {
        this.configuration = configuration;
        this.log = createLogger();

        this.context = configuration.getContextCreator().create();
        this.eventBusService = context.getService(EventBusService.class);
        this.spaceService = context.getService(SpaceService.class);
        this.controllerService = context.getService(ControllerService.class);
        this.scoreService = context.getService(ScoreService.class);
        this.threadsWatcher = context.getService(ThreadsWatcherService.class);
        this.threadDead = new Executor() {
            @Override
            public void execute() {
                GameServer.this.stop();
            }
        };

        // Registration makes onGameOver and onEmptyServerEvent receive bus events; stop()
        // unregisters.
        eventBusService.register(this);
    }

    public void start() {
        ServerStarterThread serverStarter = new ServerStarterThread(context, configuration.getPort());
        serverStarter.start();
        try {
            // Blocks until setup finishes, so server and simulationThread are set afterwards
            // unless setup failed.
            serverStarter.join();
            if (!failedToStart) {
                configuration.getCallbacks().serverStared(this.configuration.getServerId(), this.server.getPort(), configuration.getMaxPlayers());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Interruption while waiting ends the process with exit code 8.
            System.exit(8);
        }
    }

    public void stop() {
        log.info("Stop Game Server");
        alive = false;
        eventBusService.unregister(this);

        // Each thread is taken off the watcher it was added to with threadDead before being
        // interrupted or stopped.
        if (simulationThread != null) {
            threadsWatcher.remove(simulationThread);
            simulationThread.interrupt();
        }

        if (server != null) {
            threadsWatcher.remove(server.getThread());
            server.stop();
        }

        // Exactly one of serverStopped or serverFailedToStart fires, chosen by failedToStart.
        if (!failedToStart) {
            configuration.getCallbacks().serverStopped(configuration.getServerId());
        }

        if (failedToStart) {
            configuration.getCallbacks().serverFailedToStart(configuration.getServerId());
        }

        // Context disposal comes last, after the threads using its services are shut down.
        configuration.getContextCreator().disposeContext();
    }

    public void executeLongLobby() {
        log.info("Maximum Lobby time exceeded");
        // Needs a successful start(), since server is only assigned there.
        server.sendToAllTCP(new MaximumLobbyTime());
    }

    public String getId() {
        return configuration.getServerId();
    }

    @Subscribe
    public void onGameOver(GameOver gameOver) {
        log.info("Game over " + gameOver.getFraction());
        // Cleared first so that, outside the lobby, an EmptyServerEvent during the wait below does
        // not trigger a second stop().
        configuration.setStopWhenEmtpy(false);
        server.sendToAllTCP(gameOver);
        try {
            // Blocks this handler for five seconds with the server still up after the broadcast;
            // stop() follows even if the sleep is interrupted.
            Thread.sleep(5000);
        } catch (InterruptedException ignroe) {
        }

        stop();
    }

    @Subscribe
    public void onEmptyServerEvent(EmptyServerEvent event) {
        log.info("Server is empty");
        // A lobby that empties always stops; a running game stops only when stopWhenEmtpy is set.
        if (configuration.isStopWhenEmtpy() || state == ServerState.LOBBY) {
            stop();
        }
    }

    public void startGame() {
        // State changes before players are created, so from here on an empty event is judged only
        // by stopWhenEmtpy.
        state = ServerState.RUNNING;

        log.info("Start game");
        createPlayers();
        // simulationThread exists only after a successful start(), and a Thread can be started
        // only once, so startGame must run exactly once after start().
        simulationThread.start();
        threadsWatcher.add(simulationThread, threadDead);
    }

    private void createPlayers() {
        SolarSystem system = spaceService.getLevel();
        // Scores are reset before any fruit callback can call addFruit.
        scoreService.init();

        gameConfig.forEachPlayer(player -> {
            if (!player.isBot()) {
                createPlayer(player, system);
            } else {
                createBot(player, system);
            }
        });
    }

    private void createPlayer(PlayerDescription player, SolarSystem system) {
        int connId = player.getId();
        final Consumer<ServerFruit> fruitCallback = (fruit) -> {
            // The player may have disconnected since the lobby; then the fruit is removed from the
            // system instead of getting a controller.
            if (server.isConnected(connId)) {
                controllerService.createFruitController(connId, fruit);
                scoreService.addFruit(fruit);
            } else {
                system.remove(fruit);
            }
        };
        final Consumer<ServerShip> shipCallback = (ship) -> {
            if (server.isConnected(connId)) {
                ShipSnapshot shipSnap = ShipSnapshot.forShip(ship);
                FruitSnapshot fruitSnap = FruitSnapshot.forFruit(ship.getOwner());
                JoinGameFromLobby response = JoinGameFromLobby.builder()
                        .shipSnapshot(shipSnap)
                        .fruitSnaphost(fruitSnap)
                        .build();

                // The joining player gets its own ship and fruit in one JoinGameFromLobby message;
                // everyone else gets the two snapshots separately.
                server.sendToTCP(connId, response);
                server.sendToAllExceptTCP(connId, shipSnap);
                server.sendToAllExceptTCP(connId, fruitSnap);

                controllerService.createShipController(connId, ship);
            } else {
                system.remove(ship);
            }
        };

        spaceService.createPlayer(
                player.getName(),
                player.getFraction(),
                shipCallback,
                fruitCallback);
    }

    private void createBot(PlayerDescription bot, SolarSystem system) {
        // Bots have no connection to check, so both callbacks always act.
        final Consumer<ServerFruit> fruitCallback = (fruit) -> {
            scoreService.addFruit(fruit);
        };
        final Consumer<ServerShip> shipCallback = (ship) -> {
            system.addController(new BotController(ship));
            // Only a ship snapshot is broadcast for a bot; no fruit snapshot is sent.
            server.sendToAllTCP(ShipSnapshot.forShip(ship));
        };
        spaceService.createPlayer(
                bot.getName(),
                bot.getFraction(),
                shipCallback,
                fruitCallback);

    }

    public void incPlayers() {
        players++;
        configuration.getCallbacks().playersCountChanged(configuration.getServerId(), players, configuration.getMaxPlayers());
    }

    public void decPlayers() {
        players--;
        // Clamped so an extra decrement keeps the count at 0: 0 goes to -1 and back to 0.
        if (players < 0) {
            players = 0;
        }
        configuration.getCallbacks().playersCountChanged(configuration.getServerId(), players, configuration.getMaxPlayers());
    }

    public boolean isFull() {
        // With maxPlayers 4, isFull becomes true at the fourth counted connection.
        return players >= configuration.getMaxPlayers();
    }

    public long getRunTime() {
        // Milliseconds since this GameServer was constructed.
        return System.currentTimeMillis() - created;
    }

    private Logger createLogger() {
        // Logger tagged with the server id
        return new Logger(configuration.getServerId(), Logger.DEBUG);
    }

    public ServerConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public ServerState getState() {
        return state;
    }

    public void setState(ServerState state) {
        this.state = state;
    }

    @Override
    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public int getPlayers() {
        return players;
    }

    public void setPlayers(int players) {
        this.players = players;
    }

    public boolean isAlive() {
        return alive;
    }

    /**
     * Builds the space and network server on its own thread; because start() joins it, the fields
     * it assigns are visible to the caller afterwards.
     */
    private final class ServerStarterThread extends Thread {
        private final Context context;
        private final int port;

        private ServerStarterThread(Context context, int port) {
            // getId() resolves to the inherited Thread.getId(), so the name carries the thread's
            // numeric id, not the server id.
            setName("ServerStarterThread-" + getId());
            this.context = context;
            this.port = port;
        }

        @Override
        public void run() {
            // Binds the shared context to this thread before any service lookup.
            ContextManager.setContext(context);

            ThreadsWatcherService threadsWatcher = context.getService(ThreadsWatcherService.class);

            SpaceService spaceService = context.getService(SpaceService.class);
            spaceService.createSpace();
            try {
                SolarSystem level = spaceService.getLevel();
                server = new MultiplayerServer(port, GameServer.this, log);
                server.start();
                // Registered with threadDead, so the end of the network thread leads to stop().
                threadsWatcher.add(server.getThread(), threadDead);
                // Created here but started only by startGame().
                simulationThread = new SimulationThread(level, Config.SERVER_SIMULATION_TIME_STEP, log);
                ContextManager.setContext(simulationThread);
            } catch (Exception e) {
                // Any setup exception marks the failure and runs stop() on this thread; start()
                // then skips serverStared.
                failedToStart = true;
                log.info("Cannot start server", e);
                threadDead.execute();
            }
        }
    }
}
