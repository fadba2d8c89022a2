/*
 * Starts the test build of the client: the same command-line handling and window settings as the
 * regular launcher, but with a fixed 1366 by 768 window and a TestFrutiverse game in place of
 * Frutiverse.
 */
package com.daltevex.frutiverse.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.daltevex.frutiverse.client.ui.screen.CreateTestServerScreen;
import com.daltevex.frutiverse.core.Frutiverse;
import com.daltevex.frutiverse.core.TestFrutiverse;

public class TestDesktopLauncher {
    private static boolean coord;

    public static void main(String[] args) {
        Frutiverse.Arguments arguments = parseArgs(args);

        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.pauseWhenBackground = false;
        config.pauseWhenMinimized = false;
        config.resizable = false;
        config.samples = 2;
        config.width = 1366;
        config.height = 768;

        if (coord) {
        }
        new FrutiverseLwjglApplication(new TestFrutiverse(arguments), config);
    }

    /**
     * -u, -p and -tu each consume the next argument, so one given last throws
     * ArrayIndexOutOfBoundsException; unrecognised arguments are skipped.
     */
    private static Frutiverse.Arguments parseArgs(String[] args) {
        Frutiverse.Arguments arguments = new Frutiverse.Arguments();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-h":
                case "--help":
                    printHelp();
                    break;
                case "-u":
                    i++;
                    arguments.vortexUrl = args[i];
                    break;
                case "-p":
                    i++;
                    arguments.vortexPort = Integer.parseInt(args[i]);
                    break;
                case "-tu":
                    i++;
                    // Written into a static field before the application is constructed, so the
                    // value is already in place once the game starts.
                    CreateTestServerScreen.serverUrl = args[i];
                    break;
                case "-c":
                    coord = true;
                    break;
            }
        }
        return arguments;
    }

    private static void printHelp() {
        String help = "-u URL\t\t\tVortex url\n" +
                "-p PORT\t\tVortex port\n" +
                "-tu URL\t\tTest server url\n";
        // printHelp exits the process, so -h or --help ends startup before any window opens.
        System.out.println(help);
        System.exit(0);
    }
}
