package com.sybenor.bucketlist.models.server;

import com.squareup.moshi.Json;

/**
 * A user's profile as the server answers it: the user under "result", null when none came.
 */
public class Profile {

    @Json(name = "result")
    private Result result;

    public Result getResult() {
        return result;
    }
}
