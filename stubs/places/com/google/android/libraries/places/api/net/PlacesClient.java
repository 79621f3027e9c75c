package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

/** Stand-in for the Places SDK's client (see Places): place predictions only. */
public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
