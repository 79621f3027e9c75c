/*
 * Wraps a user LocationSource so it can be driven through ILocationSourceDelegate, passing
 * activate and deactivate on to it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.ILocationSourceDelegate;

final class zzl extends ILocationSourceDelegate.zza {
    private final LocationSource zzt;

    public zzl(GoogleMap googleMap, LocationSource source) {
        this.zzt = source;
    }

    @Override
    public final void activate(com.google.android.gms.maps.internal.zzah listenerDelegate) {
        // The incoming listener delegate is wrapped in a zzm so the source can push locations back
        // through it.
        this.zzt.activate(new zzm(this, listenerDelegate));
    }

    @Override
    public final void deactivate() {
        this.zzt.deactivate();
    }
}
