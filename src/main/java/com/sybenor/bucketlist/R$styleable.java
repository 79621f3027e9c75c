/*
 * Holds two public tables of integer attribute identifiers; final fixes the references, but the
 * array contents stay writable.
 */
package com.sybenor.bucketlist;

public final class R$styleable {

    /**
     * Eleven entries, in ascending order.
     */
    public static final int[] attrIdsFirst = {
            2130968626, 2130968756,
            2130968757, 2130968932,
            2130968933, 2130969072, 2130969073,
            2130969091, 2130969206,
            2130969207, 2130969654
    };

    public static final int[] attrIdsSecond = {
            2130968629, 2130969249,
            2130969370
    };
}
