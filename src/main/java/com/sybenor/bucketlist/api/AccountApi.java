package com.sybenor.bucketlist.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Account endpoints of the older screens' server, for the Retrofit clients they build inline. */
public interface AccountApi {
    @FormUrlEncoded
    @POST("api/account/signUp")
    Call<JsonObject> signUp(@Field("bMobile") boolean mobile, @Field("name") String name, @Field("email") String email,
                            @Field("password") String password, @Field("dob") String dateOfBirth);

    @POST("api/account/checkEmail")
    Call<JsonObject> checkEmail(@Body Map<String, String> params);
}
