package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.RectangularBounds;

/**
 * Stand-in for the Places SDK's prediction request (see Places): the typed text. The area a search
 * leans to is taken and left: the stand-in's short list has no coordinates.
 */
public final class FindAutocompletePredictionsRequest {

    private final String query;

    private FindAutocompletePredictionsRequest(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String query;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setLocationBias(RectangularBounds locationBias) {
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query);
        }
    }
}
