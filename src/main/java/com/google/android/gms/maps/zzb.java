/*
 * Wraps each incoming marker delegate in a Marker and asks the stored click listener whether it
 * handled the click.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzas;
import com.google.android.gms.maps.model.Marker;

final class zzb extends zzas {
    private final GoogleMap.OnMarkerClickListener zzj;

    public zzb(GoogleMap googleMap, GoogleMap.OnMarkerClickListener listener) {
        this.zzj = listener;
    }

    @Override
    public final boolean zza(com.google.android.gms.internal.maps.zzt markerDelegate) {
        // The listener's boolean is returned as is to the caller.
        return this.zzj.onMarkerClick(new Marker(markerDelegate));
    }
}
