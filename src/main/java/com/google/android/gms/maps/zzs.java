/*
 * Forwards each clicked PointOfInterest straight to the stored OnPoiClickListener, unchanged and
 * on the calling thread.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.zzbc;
import com.google.android.gms.maps.model.PointOfInterest;

final class zzs extends zzbc {
    private final GoogleMap.OnPoiClickListener zzaa;

    public zzs(GoogleMap googleMap, GoogleMap.OnPoiClickListener listener) {
        this.zzaa = listener;
    }

    @Override
    public final void zza(PointOfInterest pointOfInterest) throws RemoteException {
        // The PointOfInterest object is handed over as received, with no copy.
        this.zzaa.onPoiClick(pointOfInterest);
    }
}
