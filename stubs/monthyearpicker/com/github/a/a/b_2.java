package com.github.a.a;

/**
 * Stand-in for an unidentified month-and-year picker library (no registry serves it), named as its
 * callers name it: b_2 holds the listener type that c_2 reports the picked month to.
 */
public class b_2 {
    /** Told the picked year and month (0-based) when the picker is confirmed. */
    public interface a_2 {
        void a(int year, int month);
    }
}
