/*
 * Reads command-line flags into a FrutiverseCluster.Arguments and starts the cluster as a headless
 * libGDX application with a timestamping logger. Each recognised flag overrides one default field,
 * and unrecognised tokens are skipped.
 */
package com.daltevex.frutiverse.cluster;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.daltevex.frutiverse.cluster.core.FrutiverseCluster;
import com.daltevex.gamecore.utils.TimeHeadlessLogger;

public class ClusterLauncher {
    public static void main(String[] args) {
        FrutiverseCluster.Arguments arguments = parseArgs(args);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        HeadlessApplication app = new HeadlessApplication(new FrutiverseCluster(arguments), config);
        app.setApplicationLogger(new TimeHeadlessLogger());
    }

    private static FrutiverseCluster.Arguments parseArgs(String[] args) {
        FrutiverseCluster.Arguments arguments = new FrutiverseCluster.Arguments();
        // Value flags read the next token through ++i, so "-p 7000 -c 5" sets the port to 7000 and
        // maximumGames to 5. A value flag given as the last token throws
        // ArrayIndexOutOfBoundsException, and a non-numeric -p or -c value throws
        // NumberFormatException.
        for (int i = 0; i < args.length; ++i) {
            switch (args[i]) {
                case "-h":
                case "--help":
                    // printHelp exits the process, so no flag after -h is parsed and the break is
                    // never reached.
                    printHelp();
                    break;
                case "-u":
                    arguments.vortexUrl = args[++i];
                    break;
                case "-p":
                    arguments.vortexPort = Integer.parseInt(args[++i]);
                    break;
                case "-c":
                    arguments.maximumGames = Integer.parseInt(args[++i]);
                    break;
            }
        }
        return arguments;
    }

    private static void printHelp() {
        String help = "-u URL\t\t\tVortex url\n" +
                "-p PORT\t\tVortex port\n" +
                "-c COUNT\t\tmaximum games count\n";
        System.out.println(help);
        System.exit(0);
    }
}
