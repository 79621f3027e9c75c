/*
 * Forwards my-location button clicks to the stored listener and returns its answer unchanged.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.zzaw;

final class zzi extends zzaw {
    private final GoogleMap.OnMyLocationButtonClickListener zzq;

    public zzi(GoogleMap googleMap, GoogleMap.OnMyLocationButtonClickListener listener) {
        this.zzq = listener;
    }

    @Override
    public final boolean onMyLocationButtonClick() throws RemoteException {
        // The listener's boolean goes back to the caller as is; nothing here changes it.
        return this.zzq.onMyLocationButtonClick();
    }
}
