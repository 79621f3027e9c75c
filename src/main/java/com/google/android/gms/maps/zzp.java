/*
 * Wraps each incoming polygon delegate in a Polygon and passes it to the stored
 * OnPolygonClickListener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbe;
import com.google.android.gms.maps.model.Polygon;

final class zzp extends zzbe {
    private final GoogleMap.OnPolygonClickListener zzx;

    public zzp(GoogleMap googleMap, GoogleMap.OnPolygonClickListener listener) {
        this.zzx = listener;
    }

    @Override
    public final void zza(com.google.android.gms.internal.maps.zzw polygonDelegate) {
        // A new Polygon is built on each call, so the listener sees a distinct object every time.
        this.zzx.onPolygonClick(new Polygon(polygonDelegate));
    }
}
