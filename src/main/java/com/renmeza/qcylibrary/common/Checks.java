/*
 * Provides one static check, alwaysTrue, that returns true on every call.
 */
package com.renmeza.qcylibrary.common;

public class Checks {
    public static boolean alwaysTrue() {
        return true;
    }

}
