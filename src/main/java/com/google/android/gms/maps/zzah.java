/*
 * Turns an IStreetViewPanoramaDelegate into a public StreetViewPanorama and hands it to the stored
 * ready callback, for the panorama fragment path.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate;
import com.google.android.gms.maps.internal.zzbq;

final class zzah extends zzbq {
    private final OnStreetViewPanoramaReadyCallback zzbv;

    public zzah(StreetViewPanoramaFragment.zza fragmentDelegate, OnStreetViewPanoramaReadyCallback callback) {
        this.zzbv = callback;
    }

    @Override
    public final void zza(IStreetViewPanoramaDelegate iStreetViewPanoramaDelegate) throws RemoteException {
        // A new StreetViewPanorama wrapper is built on each call, so two calls give the callback
        // two distinct objects.
        this.zzbv.onStreetViewPanoramaReady(new StreetViewPanorama(iStreetViewPanoramaDelegate));
    }
}
