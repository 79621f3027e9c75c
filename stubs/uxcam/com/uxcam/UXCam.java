// Stand-in for the UXCam SDK's entry point (not served): session recording is analytics, so starting it records nothing.
package com.uxcam;

public class UXCam {
    public static void startWithKey(String appKey) {
    }

    public static void setAutomaticScreenNameTagging(boolean enable) {
    }
}
