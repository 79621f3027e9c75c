// Stand-in for dkaratzas' android-inapp-update library (not served): its update modes.
package eu.dkaratzas.android.inapp.update;

public class Constants {
    public enum UpdateMode { FLEXIBLE, IMMEDIATE }
}
