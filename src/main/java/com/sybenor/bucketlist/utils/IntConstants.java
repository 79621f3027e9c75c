package com.sybenor.bucketlist.utils;

public class IntConstants {
    public static final Long ONE_MINUTE_MS = 60000L;
    public static final Long THREE_MINUTES_MS = ONE_MINUTE_MS * 3;
    public static final Long ONE_SECOND_MS = 1000L;
    /**
     * 2500 ms. Multiplying by 5 before dividing by 2 keeps the Long division exact.
     */
    public static final Long TWO_AND_HALF_SECONDS_MS = ONE_SECOND_MS * 5 / 2;
    public static final Long SHORT_DELAY_MS = 300L;
    public static final Long HALF_SECOND_MS = ONE_SECOND_MS / 2;
    public static final Long DEFAULT_DELAY_MS = SHORT_DELAY_MS;

}
