// Stand-in for the UXCam SDK (not served by any registry): analytics: screen names are recorded nowhere.
package com.uxcam;

public final class UXCam {
    private UXCam() {
    }

    public static void tagScreenName(String screenName) {
    }
}
