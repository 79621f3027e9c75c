/*
 * Holds a StreetViewPanorama click listener and relays each clicked StreetViewPanoramaOrientation
 * straight to it, unchanged and on the calling thread.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbm;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

final class zzaf extends zzbm {
    private final StreetViewPanorama.OnStreetViewPanoramaClickListener zzbr;

    public zzaf(StreetViewPanorama streetViewPanorama, StreetViewPanorama.OnStreetViewPanoramaClickListener listener) {
        this.zzbr = listener;
    }

    @Override
    public final void onStreetViewPanoramaClick(StreetViewPanoramaOrientation streetViewPanoramaOrientation) {
        // The orientation object is passed through as received, with no copy.
        this.zzbr.onStreetViewPanoramaClick(streetViewPanoramaOrientation);
    }
}
