// Stand-in for UXCam SDK internal class ds (the SDK is not served): the fields a dt builds.
package com.uxcam.internals;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ds {
    public final Map<Integer, String> fields;

    ds(Map<Integer, String> fields) {
        this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
    }
}
