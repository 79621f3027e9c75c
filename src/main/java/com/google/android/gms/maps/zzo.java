/*
 * Wraps each incoming circle delegate in a Circle and passes it to the stored
 * OnCircleClickListener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;

final class zzo extends com.google.android.gms.maps.internal.zzw {
    private final GoogleMap.OnCircleClickListener zzw;

    public zzo(GoogleMap googleMap, GoogleMap.OnCircleClickListener listener) {
        this.zzw = listener;
    }

    @Override
    public final void zza(com.google.android.gms.internal.maps.zzh circleDelegate) {
        // A new Circle is built on each call, so the listener sees a distinct object every time.
        this.zzw.onCircleClick(new Circle(circleDelegate));
    }
}
