/*
 * Routes three marker drag events to one OnMarkerDragListener, wrapping the marker delegate in a
 * fresh Marker for each event.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzau;
import com.google.android.gms.maps.model.Marker;

final class zzc extends zzau {
    private final GoogleMap.OnMarkerDragListener zzk;

    public zzc(GoogleMap googleMap, GoogleMap.OnMarkerDragListener listener) {
        this.zzk = listener;
    }

    /**
     * zzb maps to the start of a drag.
     */
    @Override
    public final void zzb(com.google.android.gms.internal.maps.zzt markerDelegate) {
        this.zzk.onMarkerDragStart(new Marker(markerDelegate));
    }

    /**
     * zzc maps to the end of a drag.
     */
    @Override
    public final void zzc(com.google.android.gms.internal.maps.zzt markerDelegate) {
        this.zzk.onMarkerDragEnd(new Marker(markerDelegate));
    }

    /**
     * zzd maps to each move during a drag, between the start and end calls; their order is set by
     * the caller, not by this class.
     */
    @Override
    public final void zzd(com.google.android.gms.internal.maps.zzt markerDelegate) {
        this.zzk.onMarkerDrag(new Marker(markerDelegate));
    }
}
