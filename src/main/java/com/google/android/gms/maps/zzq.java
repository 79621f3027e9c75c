/*
 * Wraps each incoming polyline delegate in a Polyline and passes it to the stored
 * OnPolylineClickListener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbg;
import com.google.android.gms.maps.model.Polyline;

final class zzq extends zzbg {
    private final GoogleMap.OnPolylineClickListener zzy;

    public zzq(GoogleMap googleMap, GoogleMap.OnPolylineClickListener listener) {
        this.zzy = listener;
    }

    @Override
    public final void zza(com.google.android.gms.internal.maps.zzz polylineDelegate) {
        // A new Polyline is built on each call, so the listener sees a distinct object every time.
        this.zzy.onPolylineClick(new Polyline(polylineDelegate));
    }
}
