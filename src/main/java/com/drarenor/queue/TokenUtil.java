package com.drarenor.queue;

/**
 * Holds the caller's access token from the sign-in service; Client sends it to the MQ Processor.
 */
public class TokenUtil {

    /**
     * Volatile, so a token set on one thread is seen by the others. It is null until set.
     */
    private static volatile String token;

    public static void set(String token) {
        TokenUtil.token = token;
    }

    public static String get() {
        return token;
    }
}
