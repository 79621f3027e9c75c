/*
 * Holds a StreetViewPanorama long-click listener and relays each long-clicked
 * StreetViewPanoramaOrientation straight to it, unchanged and on the calling thread.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbo;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

final class zzag extends zzbo {
    private final StreetViewPanorama.OnStreetViewPanoramaLongClickListener zzbs;

    public zzag(StreetViewPanorama streetViewPanorama, StreetViewPanorama.OnStreetViewPanoramaLongClickListener listener) {
        this.zzbs = listener;
    }

    @Override
    public final void onStreetViewPanoramaLongClick(StreetViewPanoramaOrientation streetViewPanoramaOrientation) {
        // The orientation object is passed through as received, with no copy.
        this.zzbs.onStreetViewPanoramaLongClick(streetViewPanoramaOrientation);
    }
}
