/*
 * Delivers a map snapshot Bitmap to one SnapshotReadyCallback along two paths: one takes the
 * Bitmap directly, the other takes it wrapped in an IObjectWrapper.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.zzbt;

final class zzr extends zzbt {
    private final GoogleMap.SnapshotReadyCallback zzz;

    public zzr(GoogleMap googleMap, GoogleMap.SnapshotReadyCallback callback) {
        this.zzz = callback;
    }

    @Override
    public final void onSnapshotReady(Bitmap bitmap) throws RemoteException {
        // The Bitmap is passed through as received, with no copy.
        this.zzz.onSnapshotReady(bitmap);
    }

    @Override
    public final void zzb(IObjectWrapper iObjectWrapper) throws RemoteException {
        // The unwrapped object is cast to Bitmap, so a wrapper holding another type throws
        // ClassCastException before the callback runs.
        this.zzz.onSnapshotReady((Bitmap) ObjectWrapper.unwrap(iObjectWrapper));
    }
}
