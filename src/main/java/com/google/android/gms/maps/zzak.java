/*
 * Turns an IGoogleMapDelegate into a public GoogleMap and hands it to the stored
 * OnMapReadyCallback, for the SupportMapFragment path.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzaq;

final class zzak extends zzaq {
    private final OnMapReadyCallback zzbc;

    public zzak(SupportMapFragment.zza fragmentDelegate, OnMapReadyCallback callback) {
        this.zzbc = callback;
    }

    @Override
    public final void zza(IGoogleMapDelegate iGoogleMapDelegate) throws RemoteException {
        // A new GoogleMap wrapper is built on each call, so repeated calls give distinct objects.
        this.zzbc.onMapReady(new GoogleMap(iGoogleMapDelegate));
    }
}
