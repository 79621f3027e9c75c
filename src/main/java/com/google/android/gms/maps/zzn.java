/*
 * Wraps each incoming ground-overlay delegate in a GroundOverlay and passes it to the stored click
 * listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.GroundOverlay;

final class zzn extends com.google.android.gms.maps.internal.zzy {
    private final GoogleMap.OnGroundOverlayClickListener zzv;

    public zzn(GoogleMap googleMap, GoogleMap.OnGroundOverlayClickListener listener) {
        this.zzv = listener;
    }

    @Override
    public final void zza(com.google.android.gms.internal.maps.zzk groundOverlayDelegate) {
        // A new GroundOverlay is built on each call, so the listener sees a distinct object every
        // time.
        this.zzv.onGroundOverlayClick(new GroundOverlay(groundOverlayDelegate));
    }
}
