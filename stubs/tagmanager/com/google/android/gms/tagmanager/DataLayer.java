// Stand-in for Google Tag Manager's DataLayer (play-services-tagmanager, not served): the list helper the app calls.
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataLayer {
    /** A new modifiable list of the given values, in order. */
    public static List<Object> listOf(Object... objects) {
        return new ArrayList<>(Arrays.asList(objects));
    }
}
