/*
 * Forwards each camera-idle event to the stored OnCameraIdleListener.
 */
package com.google.android.gms.maps;

final class zzx extends com.google.android.gms.maps.internal.zzo {
    private final GoogleMap.OnCameraIdleListener zzaf;

    public zzx(GoogleMap googleMap, GoogleMap.OnCameraIdleListener listener) {
        this.zzaf = listener;
    }

    @Override
    public final void onCameraIdle() {
        // The call goes straight through on the calling thread.
        this.zzaf.onCameraIdle();
    }
}
