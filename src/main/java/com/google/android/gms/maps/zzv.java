/*
 * Forwards each camera-move event to the stored OnCameraMoveListener.
 */
package com.google.android.gms.maps;

final class zzv extends com.google.android.gms.maps.internal.zzs {
    private final GoogleMap.OnCameraMoveListener zzad;

    public zzv(GoogleMap googleMap, GoogleMap.OnCameraMoveListener listener) {
        this.zzad = listener;
    }

    @Override
    public final void onCameraMove() {
        // The call goes straight through on the calling thread.
        this.zzad.onCameraMove();
    }
}
