// Stand-in for UXCam SDK internal class dt (the SDK is not served): a builder of int-keyed string
// fields; only the members the app calls.
package com.uxcam.internals;

import java.util.LinkedHashMap;
import java.util.Map;

public class dt {
    private final Map<Integer, String> fields = new LinkedHashMap<>();

    /** Adds (or replaces) one field. */
    public dt a(int key, String value) {
        fields.put(key, value);
        return this;
    }

    /** Builds the fields added so far. */
    public ds a() {
        return new ds(fields);
    }
}
