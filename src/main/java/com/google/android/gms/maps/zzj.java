/*
 * Forwards each click on the my-location dot, with its Location, straight to the stored
 * OnMyLocationClickListener.
 */
package com.google.android.gms.maps;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.maps.internal.zzba;

final class zzj extends zzba {
    private final GoogleMap.OnMyLocationClickListener zzr;

    public zzj(GoogleMap googleMap, GoogleMap.OnMyLocationClickListener listener) {
        this.zzr = listener;
    }

    @Override
    public final void onMyLocationClick(Location location) throws RemoteException {
        // The Location is passed through as received, with no copy.
        this.zzr.onMyLocationClick(location);
    }
}
