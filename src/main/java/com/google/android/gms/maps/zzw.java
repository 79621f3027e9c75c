/*
 * Forwards each camera-move-canceled event to the stored OnCameraMoveCanceledListener.
 */
package com.google.android.gms.maps;

final class zzw extends com.google.android.gms.maps.internal.zzq {
    private final GoogleMap.OnCameraMoveCanceledListener zzae;

    public zzw(GoogleMap googleMap, GoogleMap.OnCameraMoveCanceledListener listener) {
        this.zzae = listener;
    }

    @Override
    public final void onCameraMoveCanceled() {
        // The call goes straight through on the calling thread.
        this.zzae.onCameraMoveCanceled();
    }
}
