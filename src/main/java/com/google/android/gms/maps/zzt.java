/*
 * Forwards each CameraPosition straight to the stored OnCameraChangeListener, unchanged and on the
 * calling thread.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

final class zzt extends com.google.android.gms.maps.internal.zzm {
    private final GoogleMap.OnCameraChangeListener zzab;

    public zzt(GoogleMap googleMap, GoogleMap.OnCameraChangeListener listener) {
        this.zzab = listener;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        // The CameraPosition is passed through as received, with no copy.
        this.zzab.onCameraChange(cameraPosition);
    }
}
