/*
 * Forwards each map long click, with its LatLng, straight to the stored OnMapLongClickListener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzao;
import com.google.android.gms.maps.model.LatLng;

final class zzz extends zzao {
    private final GoogleMap.OnMapLongClickListener zzah;

    public zzz(GoogleMap googleMap, GoogleMap.OnMapLongClickListener listener) {
        this.zzah = listener;
    }

    @Override
    public final void onMapLongClick(LatLng latLng) {
        // The LatLng is passed through as received, with no copy or conversion.
        this.zzah.onMapLongClick(latLng);
    }
}
