/*
 * Timing values in milliseconds shared across the app; the Long block builds several values from
 * one second or one minute, so changing ONE_SEC_MS or ONE_MIN_MS also shifts the values derived
 * from them.
 */
package com.sybenor.bucketlist.utils;

public class IntConstants {
    public static final Long ONE_MIN_MS = 60000L;
    public static final Long THREE_MINUTES_MS = ONE_MIN_MS * 3;
    public static final Long ONE_SEC_MS = 1000L;
    /**
     * Multiplies before dividing so the Long arithmetic stays exact: 1000 * 5 = 5000, then / 2 =
     * 2500.
     */
    public static final Long TWO_AND_HALF_SECONDS_MS = ONE_SEC_MS * 5 / 2;
    public static final Long SHORT_DELAY_MS = 300L;
    public static final Long HALF_SECOND_MS = ONE_SEC_MS / 2;
    public static final Long DEFAULT_DELAY_MS = SHORT_DELAY_MS;
    // Delays (ms) and the gallery's video length limit (ms, as long as the trimmer allows).
    public static final int SEARCH_BRAND_DELAY = 300;
    public static final int SEARCH_USER_DELAY = 300;
    public static final int SEARCH_BL_DELAY = 300;
    public static final int BUY_NOW_ANIM_DELAY = 2500;
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    public static final int VIDEO_DURATION_LIMIT = 10 * 60 * 1000;

}
