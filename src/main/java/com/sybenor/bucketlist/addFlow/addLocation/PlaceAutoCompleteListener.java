/*
 * Declares two callbacks: a search with text and rectangular bounds, and a changed query string.
 */
package com.sybenor.bucketlist.addFlow.addLocation;

import com.google.android.libraries.places.api.model.RectangularBounds;

public interface PlaceAutoCompleteListener {
    void onSearch(CharSequence s, RectangularBounds bounds);

    void onQueryChanged(String query);
}
