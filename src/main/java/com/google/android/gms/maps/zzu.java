/*
 * Forwards each camera-move-start event to the stored OnCameraMoveStartedListener.
 */
package com.google.android.gms.maps;

final class zzu extends com.google.android.gms.maps.internal.zzu {
    private final GoogleMap.OnCameraMoveStartedListener zzac;

    public zzu(GoogleMap googleMap, GoogleMap.OnCameraMoveStartedListener listener) {
        this.zzac = listener;
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
        // The reason code is passed through unchanged; it is not checked or mapped here.
        this.zzac.onCameraMoveStarted(reason);
    }
}
