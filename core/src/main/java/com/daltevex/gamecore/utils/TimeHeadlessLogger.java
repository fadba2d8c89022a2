/*
 * Routes each ApplicationLogger call to a TimeConsoleLogger made for that call, whose tag carries
 * a timestamp from LoggerUtil.getTime. Plain log calls map to info, error to error and debug to
 * debug. The Throwable variants of log and debug print the message first and the trace after it.
 */
package com.daltevex.gamecore.utils;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.gamecore.util.TimeConsoleLogger;

/**
 * Application logger for the headless backend. Each line is printed by a TimeConsoleLogger, in its
 * "[tag] message" form with the current time before the tag, e.g. "[12:30:05 General] Started".
 * Log and debug go to standard out, errors to standard err; stack traces go through
 * printStackTrace. The application filters by its log level before calling here.
 */
public class TimeHeadlessLogger implements ApplicationLogger {

    @Override
    public void log(String tag, String message) {
        logger(tag).info(message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        logger(tag).info(message);
        // Written separately, after the message; a null exception here throws
        // NullPointerException.
        exception.printStackTrace();
    }

    @Override
    public void error(String tag, String message) {
        logger(tag).error(message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        // Only the error variant hands the throwable to the logger instead of printing it itself.
        logger(tag).error(message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        logger(tag).debug(message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        logger(tag).debug(message);
        exception.printStackTrace();
    }

    /**
     * A logger per line, since the time is part of its tag. At DEBUG it prints every kind.
     */
    private TimeConsoleLogger logger(String tag) {
        // The time is read on every call, so each line shows when it was logged; the DEBUG level
        // means this logger filters nothing itself.
        return new TimeConsoleLogger(LoggerUtil.getTime() + " " + tag, Logger.DEBUG);
    }
}
