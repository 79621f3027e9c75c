/*
 * Holds a StreetViewPanorama camera-change listener and relays each StreetViewPanoramaCamera it is
 * given straight to that listener, unchanged and on the calling thread.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbi;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

final class zzae extends zzbi {
    private final StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener zzbq;

    public zzae(StreetViewPanorama streetViewPanorama, StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener listener) {
        this.zzbq = listener;
    }

    @Override
    public final void onStreetViewPanoramaCameraChange(StreetViewPanoramaCamera streetViewPanoramaCamera) {
        // The camera object is passed through as received, with no copy.
        this.zzbq.onStreetViewPanoramaCameraChange(streetViewPanoramaCamera);
    }
}
