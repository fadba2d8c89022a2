/*
 * Prints libGDX Logger messages to the console, each prefixed with its tag in brackets. Debug and
 * info go to standard output, and error goes to standard error. A message prints only when the
 * logger's level is at least the message's level, where DEBUG ranks above INFO and INFO above
 * ERROR.
 */
package com.daltevex.gamecore.util;

import com.badlogic.gdx.utils.Logger;

public class TimeConsoleLogger extends Logger {

    private String tag;

    public TimeConsoleLogger(String tag) {
        // At the default ERROR level only error messages print, until setLevel raises the level.
        this(tag, ERROR);
    }

    public TimeConsoleLogger(String tag, int level) {
        super(tag, level);
        this.tag = tag;
    }

    public void debug(String message) {
        if (getLevel() >= DEBUG) {
            String format = "[" + tag + "] " + message;
            System.out.println(format);
        }
    }

    public void debug(String message, Exception exception) {
        if (getLevel() >= DEBUG) {
            String format = "[" + tag + "] " + message;
            System.out.println(format);
            // printStackTrace writes to standard error, so the trace may interleave out of order
            // with the message on standard output.
            exception.printStackTrace();
        }
    }

    public void info(String message) {
        if (getLevel() >= INFO) {
            String format = "[" + tag + "] " + message;
            System.out.println(format);
        }
    }

    public void info(String message, Exception exception) {
        if (getLevel() >= INFO) {
            String format = "[" + tag + "] " + message;
            System.out.println(format);
            exception.printStackTrace();
        }
    }

    public void error(String message) {
        if (getLevel() >= ERROR) {
            String format = "[" + tag + "] " + message;
            System.err.println(format);
        }
    }

    public void error(String message, Throwable exception) {
        if (getLevel() >= ERROR) {
            String format = "[" + tag + "] " + message;
            System.err.println(format);
            exception.printStackTrace();
        }
    }

}
