// Stand-in for the Truecaller SDK (not served by any registry): why a profile request failed.
package com.truecaller.android.sdk;

public class TrueError {
    /** The Truecaller app is not on the device. */
    public static final int ERROR_TYPE_TRUECALLER_NOT_INSTALLED = 14;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
