// Stand-in for the UXCam SDK's entry class (the SDK is not served): analytics, so it records
// nothing; only the members the app calls.
package com.uxcam;

public final class UXCam {
    private UXCam() {
    }

    public static void startWithKey(String appKey) {
    }

    public static void setAutomaticScreenNameTagging(boolean enabled) {
    }

    public static void tagScreenName(String screenName) {
    }
}
