/*
 * Tells the stored OnMapLoadedCallback that the map has loaded, forwarding the call with no
 * arguments.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.zzam;

final class zzk extends zzam {
    private final GoogleMap.OnMapLoadedCallback zzs;

    public zzk(GoogleMap googleMap, GoogleMap.OnMapLoadedCallback callback) {
        this.zzs = callback;
    }

    @Override
    public final void onMapLoaded() throws RemoteException {
        // The call goes straight through on the calling thread.
        this.zzs.onMapLoaded();
    }
}
