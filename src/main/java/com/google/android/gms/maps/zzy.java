/*
 * Forwards each map click, with its LatLng, straight to the stored OnMapClickListener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

final class zzy extends com.google.android.gms.maps.internal.zzak {
    private final GoogleMap.OnMapClickListener zzag;

    public zzy(GoogleMap googleMap, GoogleMap.OnMapClickListener listener) {
        this.zzag = listener;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // The LatLng is passed through as received, with no copy or conversion.
        this.zzag.onMapClick(latLng);
    }
}
