/*
 * Holds one shared libGDX Logger per area (general, game, performance, trace, server and AI) and
 * exposes simple logging shortcuts. Tags are padded to seven characters so that log columns line
 * up. The performance helpers add an elapsed-time suffix in milliseconds, and the error variants
 * log only when a threshold is exceeded.
 */
package com.daltevex.gamecore.utils;

import com.badlogic.gdx.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple helper functions for work with logger
 */
public class LoggerUtil {

    private static final Logger DEFAULT_LOGGER = new Logger("General", Logger.DEBUG);

    private static final Logger GAME_LOGGER = new Logger("Game   ", Logger.DEBUG);

    /**
     * At INFO level, so debugPerformance messages are dropped by the logger until its level is
     * raised, while errorPerformance output still appears.
     */
    private static final Logger PERFORMANCE_LOGGER = new Logger("Perf   ", Logger.INFO);

    private static final Logger TRACE_LOGGER = new Logger("Trace  ", Logger.DEBUG);

    private static final Logger SERVER_LOGGER = new Logger("Server ", Logger.DEBUG);

    private static final Logger AI_LOGGER = new Logger("AI     ", Logger.DEBUG);

    private LoggerUtil() {
    }

    public static Logger getDefaultLogger() {
        return DEFAULT_LOGGER;
    }

    public static Logger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static Logger getPerformanceLogger() {
        return PERFORMANCE_LOGGER;
    }

    public static Logger getServerLogger() {
        return SERVER_LOGGER;
    }

    public static Logger getGameLogger() {
        return GAME_LOGGER;
    }

    public static Logger getAiLogger() {
        return AI_LOGGER;
    }

    public static void debug(String msg) {
        DEFAULT_LOGGER.debug(msg);
    }

    public static void info(String msg) {
        DEFAULT_LOGGER.info(msg);
    }

    public static void error(String msg) {
        DEFAULT_LOGGER.error(msg);
    }

    /**
     * start must be a System.currentTimeMillis() reading; the message gets a suffix such as
     * "[42ms]".
     */
    public static void debugPerformance(String msg, long start) {
        PERFORMANCE_LOGGER.debug(msg + "[" + (System.currentTimeMillis() - start) + "ms]");
    }

    public static void errorPerformance(String msg, long start, long threshold) {
        errorPerformanceWithDuration(msg, System.currentTimeMillis() - start, threshold);
    }

    /**
     * Logs only when duration is strictly over threshold: with threshold 200, a duration of 250
     * logs "msg[250ms]" but a duration of 200 logs nothing.
     */
    public static void errorPerformanceWithDuration(String msg, long duration, long threshold) {
        if (duration > threshold) {
            PERFORMANCE_LOGGER.error(msg + "[" + duration + "ms]");
        }
    }

    /**
     * A fresh formatter per call keeps threads from sharing a SimpleDateFormat, which is not
     * thread-safe.
     */
    public static String getTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

}
