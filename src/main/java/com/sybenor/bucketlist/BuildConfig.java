package com.sybenor.bucketlist;

/** Hand-written stand-in for the Gradle-generated BuildConfig: the fields the code reads. */
public final class BuildConfig {
    /** Delay in ms between the dynamic explore screen's successive section loads. */
    public static final long INTER_CALL_DUR = 500L;
}
