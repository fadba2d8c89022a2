/*
 * Turns command-line flags into server arguments and starts the same FrutiverseServer either in a
 * desktop window or in a headless application with a timestamping logger.
 */
package com.daltevex.frutiverse.cluster;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.daltevex.frutiverse.core.FrutiverseServer;
import com.daltevex.gamecore.utils.TimeHeadlessLogger;

public class ServerLauncher {

    public static void main(String[] args) {
        FrutiverseServer.Arguments arguments = parseArgs(args);
        // With -g the server runs in an LWJGL window of 1024 by 768; otherwise it runs headless
        // with no window.
        if (arguments.graphics) {
            LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
            config.width = 1024;
            config.height = 768;
            new LwjglApplication(new FrutiverseServer(arguments), config);
        } else {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            HeadlessApplication app = new HeadlessApplication(new FrutiverseServer(arguments), config);
            // The logger is attached after the headless application is constructed.
            app.setApplicationLogger(new TimeHeadlessLogger());
        }
    }

    private static FrutiverseServer.Arguments parseArgs(String[] args) {
        FrutiverseServer.Arguments arguments = new FrutiverseServer.Arguments();
        for (int i = 0; i < args.length; i++) {
            // Unrecognised arguments fall into the empty default and are ignored.
            switch (args[i]) {
                case "-h":
                case "--help":
                    printHelp();
                    break;
                case "-g":
                    arguments.graphics = true;
                    break;
                case "-p":
                    // The flag consumes the next argument, so "-p 7000" sets port 7000 and skips
                    // that value; a missing value or a non-number throws here.
                    arguments.port = Integer.parseInt(args[++i]);
                    break;
                default:
            }
        }
        return arguments;
    }

    private static void printHelp() {
        String help = "-g      \t\t\t\trun in graphics mode\n" +
                "-p PORT\t\t\t\tserver vortexPort\n";
        System.out.println(help);
        // Exiting with status 0 means the server never starts when help is requested.
        System.exit(0);
    }

}
