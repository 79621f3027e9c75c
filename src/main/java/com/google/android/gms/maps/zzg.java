/*
 * Asks a stored InfoWindowAdapter for a marker's info-window views and returns each result wrapped
 * in an IObjectWrapper.
 */
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.Marker;

final class zzg extends com.google.android.gms.maps.internal.zzi {
    private final GoogleMap.InfoWindowAdapter zzo;

    public zzg(GoogleMap googleMap, GoogleMap.InfoWindowAdapter adapter) {
        this.zzo = adapter;
    }

    @Override
    public final IObjectWrapper zzh(com.google.android.gms.internal.maps.zzt markerDelegate) {
        return ObjectWrapper.wrap(this.zzo.getInfoWindow(new Marker(markerDelegate)));
    }

    @Override
    public final IObjectWrapper zzi(com.google.android.gms.internal.maps.zzt markerDelegate) {
        return ObjectWrapper.wrap(this.zzo.getInfoContents(new Marker(markerDelegate)));
    }
}
