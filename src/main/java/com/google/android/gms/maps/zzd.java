/*
 * Wraps each incoming marker delegate in a Marker and passes it to the stored info-window click
 * listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

final class zzd extends com.google.android.gms.maps.internal.zzac {
    private final GoogleMap.OnInfoWindowClickListener zzl;

    public zzd(GoogleMap googleMap, GoogleMap.OnInfoWindowClickListener listener) {
        this.zzl = listener;
    }

    @Override
    public final void zze(com.google.android.gms.internal.maps.zzt markerDelegate) {
        // A new Marker is built on each call, so the listener sees a distinct object every time.
        this.zzl.onInfoWindowClick(new Marker(markerDelegate));
    }
}
