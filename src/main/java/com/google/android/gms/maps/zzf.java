/*
 * Wraps each incoming marker delegate in a Marker and passes it to the stored info-window close
 * listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

final class zzf extends com.google.android.gms.maps.internal.zzae {
    private final GoogleMap.OnInfoWindowCloseListener zzn;

    public zzf(GoogleMap googleMap, GoogleMap.OnInfoWindowCloseListener listener) {
        this.zzn = listener;
    }

    @Override
    public final void zzg(com.google.android.gms.internal.maps.zzt markerDelegate) {
        // A new Marker is built on each call, so the listener sees a distinct object every time.
        this.zzn.onInfoWindowClose(new Marker(markerDelegate));
    }
}
