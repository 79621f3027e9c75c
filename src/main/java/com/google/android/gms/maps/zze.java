/*
 * Wraps each incoming marker delegate in a Marker and passes it to the stored info-window
 * long-click listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

final class zze extends com.google.android.gms.maps.internal.zzag {
    private final GoogleMap.OnInfoWindowLongClickListener zzm;

    public zze(GoogleMap googleMap, GoogleMap.OnInfoWindowLongClickListener listener) {
        this.zzm = listener;
    }

    @Override
    public final void zzf(com.google.android.gms.internal.maps.zzt markerDelegate) {
        // A new Marker is built on each call, so the listener sees a distinct object every time.
        this.zzm.onInfoWindowLongClick(new Marker(markerDelegate));
    }
}
