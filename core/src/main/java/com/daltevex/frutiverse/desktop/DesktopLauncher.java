/*
 * Starts the desktop game client: command-line options become a Frutiverse.Arguments, and the
 * window configuration is filled from fixed values plus the stored resolution and borderless
 * choice before the Frutiverse game is handed to FrutiverseLwjglApplication. Preferences are read
 * through HeadlessPreferences because no libGDX application, and so no Gdx.app, exists yet at this
 * point.
 */
package com.daltevex.frutiverse.desktop;

import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.daltevex.frutiverse.client.service.ClientConfigService;
import com.daltevex.frutiverse.core.Frutiverse;

public class DesktopLauncher {

    private static boolean coord;

    public static void main(String[] args) {
        Frutiverse.Arguments arguments = parseArgs(args);

        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.pauseWhenBackground = false;
        config.pauseWhenMinimized = false;
        config.resizable = false;
        config.samples = 2;

        HeadlessPreferences pref = new HeadlessPreferences("com.daltevex.frutiverse", config.preferencesDirectory);
        config.width = getWidth(pref);
        config.height = getHeight(pref);
        if (pref.getBoolean(ClientConfigService.Attributes.BORDERLESS.key,
                (boolean) ClientConfigService.Attributes.BORDERLESS.defValue)) {
            // The backend sets LWJGL's undecorated property from this field when it creates the
            // window, so the choice is handed to it here rather than as a system property.
            config.undecorated = true;
        }
        if (coord) {
        }
        new FrutiverseLwjglApplication(new Frutiverse(arguments), config);
    }

    /**
     * Returns the part of the stored resolution before the "x", or of the default when nothing is
     * stored; "1366x768" gives 1366.
     */
    private static int getWidth(HeadlessPreferences pref) {
        String res = pref.getString(ClientConfigService.Attributes.RESOLUTION.key,
                (String) ClientConfigService.Attributes.RESOLUTION.defValue);
        return Integer.parseInt(res.split("x")[0]);
    }

    /**
     * Same lookup as getWidth but takes the part after the "x"; a value without one throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int getHeight(HeadlessPreferences pref) {
        String res = pref.getString(ClientConfigService.Attributes.RESOLUTION.key,
                (String) ClientConfigService.Attributes.RESOLUTION.defValue);
        return Integer.parseInt(res.split("x")[1]);
    }

    /**
     * -u and -p consume the following argument, so either given last throws
     * ArrayIndexOutOfBoundsException; unknown arguments are ignored, and a repeated option keeps
     * its last value.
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
                case "-c":
                    coord = true;
                    break;
            }
        }
        return arguments;
    }

    /**
     * Exits the process after printing, so a help option never returns to parseArgs.
     */
    private static void printHelp() {
        String help = "-u URL\t\t\tVortex url\n" +
                "-p PORT\t\tVortex port\n";
        System.out.println(help);
        System.exit(0);
    }
}
