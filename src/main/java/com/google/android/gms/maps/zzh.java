/*
 * Unwraps each location update from its IObjectWrapper and hands it to the stored
 * OnMyLocationChangeListener.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.zzay;

final class zzh extends zzay {
    private final GoogleMap.OnMyLocationChangeListener zzp;

    public zzh(GoogleMap googleMap, GoogleMap.OnMyLocationChangeListener listener) {
        this.zzp = listener;
    }

    @Override
    public final void zza(IObjectWrapper iObjectWrapper) {
        // The unwrapped object is cast to Location, so a wrapper holding any other type throws
        // ClassCastException here, before the listener runs.
        this.zzp.onMyLocationChange((Location) ObjectWrapper.unwrap(iObjectWrapper));
    }
}
