package com.appsee;

/** Stand-in for the Appsee session-analytics SDK (not served): starting it records nothing. */
public final class Appsee {
    private Appsee() {
    }

    public static void start() {
    }
}
