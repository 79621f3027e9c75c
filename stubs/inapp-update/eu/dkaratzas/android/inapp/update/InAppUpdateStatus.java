// Stand-in for dkaratzas' android-inapp-update library (not served): what a check for an update found.
package eu.dkaratzas.android.inapp.update;

public class InAppUpdateStatus {
    private final int availableVersionCode;
    private final boolean downloaded;

    InAppUpdateStatus(int availableVersionCode, boolean downloaded) {
        this.availableVersionCode = availableVersionCode;
        this.downloaded = downloaded;
    }

    public boolean isUpdateAvailable() {
        return availableVersionCode > 0;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }
}
