package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Places SDK's entry point (the served SDK asks Google's Places service, a host
 * these machines lack): a client made after initialize answers place predictions from a short list
 * of places, those whose name or area holds the typed text (case aside), in list order.
 */
public final class Places {

    /** Id, name, area. */
    private static final String[][] PLACES = {
            {"pl-1", "Bandra Bandstand", "Bandra West, Mumbai"},
            {"pl-2", "Marine Drive", "Churchgate, Mumbai"},
            {"pl-3", "Juhu Beach", "Juhu, Mumbai"},
            {"pl-4", "Cubbon Park", "Bengaluru"},
            {"pl-5", "Church Street", "Bengaluru"},
            {"pl-6", "Connaught Place", "New Delhi"},
            {"pl-7", "Hauz Khas Village", "New Delhi"},
            {"pl-8", "Baga Beach", "Calangute, Goa"},
    };

    private static String apiKey;

    private Places() {}

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                String text = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
                List<AutocompletePrediction> found = new ArrayList<>();
                for (String[] place : PLACES) {
                    if (!text.isEmpty() && (place[1].toLowerCase(Locale.ROOT).contains(text) || place[2].toLowerCase(Locale.ROOT).contains(text))) {
                        found.add(new AutocompletePrediction(place[0], place[1], place[2]));
                    }
                }
                return Tasks.forResult(new FindAutocompletePredictionsResponse(found));
            }
        };
    }
}
