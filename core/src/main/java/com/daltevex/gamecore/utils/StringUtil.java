/*
 * Builds random strings from a 62-character alphanumeric alphabet using ThreadLocalRandom, so
 * concurrent callers never share one generator.
 */
package com.daltevex.gamecore.utils;

import java.util.concurrent.ThreadLocalRandom;

/**
 * String helpers.
 */
public class StringUtil {

    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private StringUtil() {
    }

    /**
     * Letters and digits picked at random, e.g. "aZ3kQ" for length 5.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Length 0 gives an empty string; a negative length makes the StringBuilder constructor
        // throw.
        for (int i = 0; i < length; i++) {
            sb.append(CHARACTERS.charAt(ThreadLocalRandom.current().nextInt(CHARACTERS.length())));
        }
        return sb.toString();
    }
}
