/*
 * Test harness that boots the client inside a HeadlessApplication and drives it from the test
 * thread. Anything that touches the client's context goes to the render thread through call(),
 * which posts a Callable and waits on a latch; await() polls conditions through it. Simulated keys
 * go from press() into the pressed set, which each render() moves into keys and justPressed, and a
 * Proxy over Gdx.input answers key queries from those sets. Exceptions on the render thread are
 * caught by guard and kept in failure, which timeout messages quote.
 */
package com.daltevex.frutiverse.client;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.daltevex.frutiverse.client.service.ClientConfigService;
import com.daltevex.frutiverse.client.service.MultiplayerManagementService;
import com.daltevex.frutiverse.client.ui.gui.game.ShipGui;
import com.daltevex.frutiverse.client.ui.gui.menu.LobbyGui;
import com.daltevex.frutiverse.client.ui.screen.GameScreen;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.core.Frutiverse;
import com.daltevex.frutiverse.core.HeadlessServerContextCreator;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.ServerConfiguration;
import com.daltevex.frutiverse.server.ServerStateCallbacks;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.FakeGl;
import com.daltevex.gamecore.screen.AbstractScreen;
import com.daltevex.gamecore.service.RenderService;
import com.daltevex.gamecore.service.ThreadsWatcherService;
import com.kotcrab.vis.ui.VisUI;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.fail;

/**
 * Runs the desktop client (Frutiverse or TestFrutiverse, with its ClientContext and services) on
 * the headless backend. The backend has no GL, no cursors and no keyboard, so a GL answering every
 * call as a working driver would, a screen of 1366x768 and a keyboard whose keys the test holds
 * stand in for them. Preferences go to a fresh folder under the user's home, removed by stop().
 * The client's music service opens a MIDI synthesizer, so a sound device is needed as for the
 * client itself (stubs/sound/asoundrc on machines without one).
 */
public class HeadlessClient {
    /**
     * Bounds both a single call to the render thread and a whole await loop; e.g. await gives up
     * after 15 seconds of polling.
     */
    public static final long TIMEOUT_MS = 15000;

    /**
     * Server state callbacks that ignore every event, as FrutiverseServer's do.
     */
    public static final ServerStateCallbacks NO_CALLBACKS = new ServerStateCallbacks() {
        @Override
        public void serverStared(String serverId, int port, int maxPlayers) {
        }

        @Override
        public void serverStopped(String serverId) {
        }

        @Override
        public void serverFailedToStart(String serverId) {
        }

        @Override
        public void playersCountChanged(String serverId, int players, int maxPlayers) {
        }
    };

    /**
     * Keys held down, read by the controllers through Gdx.input; a key pressed by press() is
     * also "just pressed" during the next frame.
     */
    private final Set<Integer> keys = ConcurrentHashMap.newKeySet();
    /**
     * Keys queued by press() that no frame has seen yet; render() moves them into keys and
     * justPressed.
     */
    private final Set<Integer> pressed = ConcurrentHashMap.newKeySet();
    /**
     * Keys pressed during the current frame only; emptied once game.render returns.
     */
    private final Set<Integer> justPressed = ConcurrentHashMap.newKeySet();
    /**
     * The nanoTime suffix gives each client its own folder, which stop() resolves against
     * user.home to delete it.
     */
    public final String preferencesDirectory = ".prefs-test-" + System.nanoTime() + "/";
    private final HeadlessApplication app;
    /**
     * First exception thrown on the render thread; volatile because test threads read it for
     * failure messages.
     */
    private volatile Throwable failure;
    /**
     * Set in Listener.create; call() compares against it to run nested calls directly instead of
     * posting to itself and waiting.
     */
    private volatile Thread renderThread;
    /**
     * Written on the render thread by the server's context creator in join() and read by tests.
     */
    public volatile Context gameContext;

    public HeadlessClient(Frutiverse game) {
        // Set before HeadlessApplication is built, because its constructor starts the render
        // thread that runs create().
        Gdx.gl = Gdx.gl20 = FakeGl.create();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = preferencesDirectory;
        // Returns while the render thread is still starting; create() runs over there, so nothing
        // is ready until the await below holds.
        app = new HeadlessApplication(new Listener(game), config);
        // The client is up when the splash screen has loaded the assets and shown the start screen.
        await(() -> !"SplashScreen".equals(ContextManager.getRenderService().getCurrentScreen().getSimpleName()));
    }

    /**
     * Vortex arguments pointing at a closed local port, so the client stays offline at once.
     */
    public static Frutiverse.Arguments offline() {
        Frutiverse.Arguments arguments = new Frutiverse.Arguments();
        arguments.vortexUrl = "localhost";
        // freePort closes its socket before returning, so nothing is likely to listen on that port
        // and the connection is refused.
        arguments.vortexPort = freePort();
        return arguments;
    }

    public static int freePort() {
        // Port 0 lets the OS choose any free port; try-with-resources releases it on return, so
        // another process may bind it before the caller uses it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Holds the key down from the next frame on.
     */
    public void press(int key) {
        // Only queues the key; it is held from the next render() on.
        pressed.add(key);
    }

    public void release(int key) {
        // Takes effect at once, unlike press; a key still queued in pressed is not removed and is
        // held from the next frame anyway.
        keys.remove(key);
    }

    /**
     * A game server started in this process as CreateGameGui starts one, on a free port, and
     * joined by the client's MultiplayerManagementService; returns once the join is sent. The
     * server's game context is kept in gameContext.
     */
    public GameServer join(String serverId) {
        // Chosen on the test thread before the call, then bound by the server on the render
        // thread.
        int port = freePort();
        return call(() -> {
            GameServer server = new GameServer(ServerConfiguration.builder()
                    .contextCreator(new HeadlessServerContextCreator(ContextManager.getService(ThreadsWatcherService.class)) {
                        @Override
                        public Context create() {
                            // Stores the context in the field and returns it unchanged, so tests
                            // get the server's context whenever the server creates it.
                            return gameContext = super.create();
                        }
                    })
                    .port(port)
                    .stopWhenEmtpy(true)
                    .maxPlayers(10)
                    .callbacks(NO_CALLBACKS)
                    .serverId(serverId)
                    .build());
            server.start();
            // The lobby is not awaited here; startGame polls for it afterwards.
            ContextManager.getService(MultiplayerManagementService.class).connectAndJoin("localhost", port, serverId);
            return server;
        });
    }

    /**
     * Joins a server as join() does and presses Start in its lobby; returns once the game screen
     * shows the ship's gui.
     */
    public GameServer startGame(String serverId) {
        GameServer server = join(serverId);
        // The lobby gui must be the one shown before its button is clicked, because the screen
        // passes input only to the shown gui.
        await(() -> shown(MenuScreen.class, LobbyGui.class));
        // The click runs on the render thread, where the stage and its listeners live.
        run(() -> press(screen(MenuScreen.class).getGui(LobbyGui.class), "Start"));
        await(() -> shown(GameScreen.class, ShipGui.class));
        return server;
    }

    /**
     * Runs the call on the client's render thread, where its context is, and returns its result.
     */
    public <T> T call(Callable<T> call) {
        // Already on the render thread: runs inline, because posting and then waiting would block
        // the very thread that has to run the post, until the timeout.
        if (Thread.currentThread() == renderThread) {
            try {
                return call.call();
            } catch (Exception e) {
                // Checked exceptions become AssertionError, so callers need no throws clause.
                throw new AssertionError(e);
            }
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The result, any throwable and completion cross threads through these three objects.
        CountDownLatch done = new CountDownLatch(1);
        app.postRunnable(() -> {
            try {
                result.set(call.call());
            } catch (Throwable e) {
                error.set(e);
            }
            // Counted down outside the try, so the waiting thread wakes on success and on failure
            // alike.
            done.countDown();
        });
        try {
            // A stuck or dead render thread shows up as a timed failure that quotes the render
            // thread's own exception, if there was one.
            if (!done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                fail("render thread did not answer within " + TIMEOUT_MS + " ms" + failureText());
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (error.get() != null) {
            // Rethrown on the test thread with the original as its cause, so its stack trace is
            // kept.
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    public void run(Runnable runnable) {
        call(() -> {
            runnable.run();
            return null;
        });
    }

    /**
     * Checks the condition on the render thread until it holds; fails after TIMEOUT_MS.
     */
    public void await(Callable<Boolean> condition) {
        // One deadline covers the whole loop, but each call may wait up to TIMEOUT_MS on its own,
        // so a hung render thread fails inside call first.
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            // Boolean.TRUE.equals treats a null result as false.
            if (Boolean.TRUE.equals(call(condition))) {
                return;
            }
            try {
                // 50 ms between polls; e.g. a condition that becomes true after 1 s is met after
                // about 20 polls.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met within " + TIMEOUT_MS + " ms" + failureText());
    }

    public <T extends AbstractScreen> T screen(Class<T> screen) {
        // Looked up on the render thread, because the render service belongs to that thread's
        // context.
        return call(() -> ContextManager.getRenderService().getScreen(screen));
    }

    public Class<? extends AbstractScreen> currentScreen() {
        return call(() -> ContextManager.getRenderService().getCurrentScreen());
    }

    /**
     * The stage of a gui, which is its input listener.
     */
    public static Stage stage(AbstractGui gui) {
        // Throws ClassCastException if the gui's input listener is not a Stage.
        return (Stage) gui.getInputListener();
    }

    /**
     * Whether the gui is the one its screen shows; the screen hands input to the shown gui only.
     */
    public boolean shown(Class<? extends AbstractScreen> screen, Class<? extends AbstractGui> gui) {
        return call(() -> {
            RenderService render = ContextManager.getRenderService();
            // Screens are compared by class identity, since getCurrentScreen returns a class.
            if (render.getCurrentScreen() != screen) {
                return false;
            }
            // The Gdx.input proxy returns the processor last set on it, whatever the screen
            // installed.
            InputProcessor input = Gdx.input.getInputProcessor();
            InputProcessor listener = render.getScreen(screen).getGui(gui).getInputListener();
            // Shown means the listener is the processor itself or one of a multiplexer's
            // processors, compared by identity (the true argument).
            return input == listener || input instanceof InputMultiplexer
                    && ((InputMultiplexer) input).getProcessors().contains(listener, true);
        });
    }

    /**
     * Clicks the text button of the gui showing that text: a touch down and up at its centre, given
     * to the stage as the window gives them.
     */
    public static void press(AbstractGui gui, String text) {
        Stage stage = stage(gui);
        TextButton button = find(stage.getRoot(), text);
        if (button == null) {
            // fail throws, so button is not null below.
            fail("no button \"" + text + "\"");
        }
        // Lays the tables out as the next draw would.
        List<Layout> layouts = new ArrayList<>();
        // Walks from the button up to the root and inserts at 0, so the list runs from the
        // outermost layout to the innermost.
        for (Actor actor = button; actor != null; actor = actor.getParent()) {
            if (actor instanceof Layout) {
                layouts.add(0, (Layout) actor);
            }
        }
        // Validating parents before children gives the button its final size and position before
        // its centre is read.
        layouts.forEach(Layout::validate);
        // Stage to screen coordinates flips y, because touches use a top-left origin; e.g. with a
        // full-window viewport 768 tall, a centre at stage y 100 maps to screen y 668.
        Vector2 centre = stage.stageToScreenCoordinates(
                button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2)));
        // Pointer 0 with the left button, as one mouse click; touchUp on the same point after
        // touchDown lets the button's click listener fire.
        stage.touchDown((int) centre.x, (int) centre.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) centre.x, (int) centre.y, 0, Input.Buttons.LEFT);
    }

    /**
     * The first actor of that type in the gui's stage, in drawing order.
     */
    public static <T extends Actor> T find(AbstractGui gui, Class<T> type) {
        return find(stage(gui).getRoot(), type);
    }

    private static <T extends Actor> T find(Group group, Class<T> type) {
        // Depth-first in child order: a match in an earlier subtree wins over a later sibling, and
        // the group itself is never tested.
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                return type.cast(actor);
            }
            if (actor instanceof Group) {
                T found = find((Group) actor, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of the gui's labels, such as MessageGui's message.
     */
    public static List<String> texts(AbstractGui gui) {
        List<String> texts = new ArrayList<>();
        collect(stage(gui).getRoot(), texts);
        return texts;
    }

    private static void collect(Group group, List<String> texts) {
        for (Actor actor : group.getChildren()) {
            // A Label is not descended into, but other groups are, so the labels inside text
            // buttons are collected too.
            if (actor instanceof Label) {
                texts.add(((Label) actor).getText().toString());
            } else if (actor instanceof Group) {
                collect((Group) actor, texts);
            }
        }
    }

    public static TextButton find(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            // contentEquals compares against the button's CharSequence text without turning it
            // into a String.
            if (actor instanceof TextButton && text.contentEquals(((TextButton) actor).getText())) {
                return (TextButton) actor;
            }
            if (actor instanceof Group) {
                TextButton found = find((Group) actor, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Leaves the client: it disconnects, its threads stop without the watcher ending the JVM, and
     * the preferences folder is removed.
     */
    public void stop() {
        run(() -> {
            // A server this client joined stops once it is empty.
            ContextManager.getService(MultiplayerManagementService.class).disconnect();
            // Disposed before app.exit, while the render thread and its context are still running.
            ContextManager.getService(ThreadsWatcherService.class).dispose();
            // VisUI is held statically, so it has to be disposed before another client in this JVM
            // can load it again.
            VisUI.dispose();
        });
        // The next client of this JVM reads the preferences of its own application.
        ClientConfigService.instance = null;
        // exit only asks the loop to end, so the files below may be deleted while the loop is
        // still winding down.
        app.exit();
        File prefs = new File(System.getProperty("user.home"), preferencesDirectory);
        // listFiles returns null if the folder was never created; only files directly inside it
        // are deleted, because delete fails on a folder that is not empty.
        File[] files = prefs.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        prefs.delete();
    }

    private String failureText() {
        return failure != null ? "; render thread failed: " + failure : "";
    }

    /**
     * Returns a Proxy over Input that answers key and input-processor queries itself and forwards
     * every other call to the backend's mock input.
     */
    private Input keyboard(Input mock) {
        // Holds the processor here, because the get and set calls are intercepted and never reach
        // the mock.
        AtomicReference<InputProcessor> processor = new AtomicReference<>();
        return (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isKeyPressed":
                            // Key codes arrive boxed as Integer, the element type of the sets.
                            return keys.contains((Integer) args[0]);
                        case "isKeyJustPressed":
                            return justPressed.contains((Integer) args[0]);
                        case "getInputProcessor":
                            return processor.get();
                        case "setInputProcessor":
                            processor.set((InputProcessor) args[0]);
                            return null;
                        default:
                            // A failure inside the mock comes back wrapped in
                            // InvocationTargetException.
                            return method.invoke(mock, args);
                    }
                });
    }

    /**
     * Drives the game from the headless loop: it swaps in graphics and input before game.create
     * and moves the queued keys at each frame.
     */
    private class Listener implements ApplicationListener {
        private final Frutiverse game;

        private Listener(Frutiverse game) {
            this.game = game;
        }

        @Override
        public void create() {
            // Recorded first, so call() detects nested calls from create() onward.
            renderThread = Thread.currentThread();
            MockGraphics time = (MockGraphics) Gdx.graphics;
            // Replaces Gdx.graphics so the size reads 1366x768, while delta time and FPS still
            // come from the original mock.
            Gdx.graphics = new MockGraphics() {
                @Override
                public int getWidth() {
                    return 1366;
                }

                @Override
                public int getHeight() {
                    return 768;
                }

                @Override
                public int getBackBufferWidth() {
                    return getWidth();
                }

                @Override
                public int getBackBufferHeight() {
                    return getHeight();
                }

                @Override
                public float getDeltaTime() {
                    return time.getDeltaTime();
                }

                @Override
                public int getFramesPerSecond() {
                    return time.getFramesPerSecond();
                }

                @Override
                public BufferFormat getBufferFormat() {
                    // 8 bits per RGBA channel and a 16-bit depth buffer, with no stencil and no
                    // multisampling.
                    return new BufferFormat(8, 8, 8, 8, 16, 0, 0, false);
                }

                @Override
                public Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot) {
                    // Cursor declares only dispose, so an empty lambda is enough.
                    return () -> {
                    };
                }
            };
            // Wraps the backend's input, which already exists by now and receives the calls the
            // proxy forwards.
            Gdx.input = keyboard(Gdx.input);
            // guard keeps an exception from escaping create(), so it reaches tests through failure
            // instead.
            guard(game::create);
            // As the window does once the application is created.
            guard(() -> game.resize(1366, 768));
        }

        @Override
        public void resize(int width, int height) {
        }

        @Override
        public void render() {
            // Order matters: queued keys become just pressed and held, then leave the queue. A key
            // that press() adds after this line is not in justPressed, so it stays queued for the
            // next frame.
            justPressed.addAll(pressed);
            keys.addAll(pressed);
            pressed.removeAll(justPressed);
            guard(game::render);
            // Cleared after the game's frame, so isKeyJustPressed is true for exactly one render.
            justPressed.clear();
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void dispose() {
        }

        private void guard(Runnable runnable) {
            try {
                runnable.run();
            } catch (Throwable e) {
                // Kept for the failure message; a dead render thread would end the JVM through
                // the threads watcher.
                if (failure == null) {
                    // Only the first failure is kept and printed; later ones are neither kept nor
                    // printed.
                    failure = e;
                    e.printStackTrace();
                }
            }
        }
    }
}
