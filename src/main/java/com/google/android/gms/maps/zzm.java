/*
 * Lets a LocationSource report locations through its OnLocationChangedListener interface by
 * passing each Location on to the listener delegate that zzl wraps.
 */
package com.google.android.gms.maps;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

final class zzm implements LocationSource.OnLocationChangedListener {
    private final com.google.android.gms.maps.internal.zzah zzu;

    public zzm(zzl locationSourceAdapter, com.google.android.gms.maps.internal.zzah listenerDelegate) {
        this.zzu = listenerDelegate;
    }

    @Override
    public final void onLocationChanged(Location location) {
        try {
            this.zzu.zza(location);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
