/*
 * Hands out one process-wide client through getInstance and its aliases getApi and getClient, and
 * rebuilds it when the backend.url property changes; its single Retrofit Service is exposed
 * through three equivalent getters. A screen calls a Service method with a body map or query
 * strings plus session headers, and enqueued calls deliver their Callback on the main thread
 * through a Handler executor. Several Service methods are other names for the same path and body.
 * The order of the token and uid header parameters differs between methods, so arguments must
 * follow each declaration.
 */
package com.sybenor.bucketlist.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sybenor.bucketlist.model.UploadResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The older screens' server client: one Retrofit service with Gson JsonObject answers. The base
 * URL is the system property backend.url when set. Answers are handed back on the main thread,
 * where the screens' callbacks touch their views.
 */
public class ApiClient {
    /**
     * Used when backend.url is unset. As with any Retrofit base URL, a replacement value must end
     * in "/", or Retrofit.Builder.baseUrl throws IllegalArgumentException.
     */
    static final String DEFAULT_BASE_URL = "https://www.app-backend.example/";
    /**
     * Read and replaced only inside the synchronized getInstance, so two threads cannot build
     * competing clients.
     */
    private static ApiClient instance;
    /**
     * The URL this client was built with, compared against the property on each getInstance call.
     */
    private final String baseUrl;
    private final Service service;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        Handler main = new Handler(Looper.getMainLooper());
        // callbackExecutor posts each Callback of an enqueued call to the main looper, while calls
        // run with execute() return on the calling thread. GsonConverterFactory turns response
        // bodies into JsonObject or UploadResponse.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(Service.class);
    }

    /** The client for the current base URL (built again when the backend.url setting changed). */
    public static synchronized ApiClient getInstance(Context context) {
        // The property is read on every call. After backend.url changes, the next call builds a
        // new client, while Service objects fetched earlier keep the old URL.
        String baseUrl = System.getProperty("backend.url", DEFAULT_BASE_URL);
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    /**
     * Same shared client as getInstance.
     */
    public static ApiClient getApi(Context context) {
        return getInstance(context);
    }

    /**
     * Another name for getInstance.
     */
    public static ApiClient getClient(Context context) {
        return getInstance(context);
    }

    /**
     * getService, getApiService and getApi all return this one Service.
     */
    public Service getService() {
        return service;
    }

    public Service getApiService() {
        return service;
    }

    public Service getApi() {
        return service;
    }

    /** The endpoints; "token" and "uid" headers carry the session where a screen sends it. */
    public interface Service {
        // accounts and sessions
        @POST("api/account/checkEmail")
        Call<JsonObject> checkEmail(@Body Map<String, String> params);

        /**
         * login and checkEmail send only a body map, with no session headers.
         */
        @POST("api/account/login")
        Call<JsonObject> login(@Body Map<String, String> params);

        /**
         * A GET with no body; token comes first, then uid.
         */
        @GET("api/account/session")
        Call<JsonObject> loginWithToken(@Header("token") String token, @Header("uid") String uid);

        /**
         * Here uid comes before token, the reverse of loginWithToken.
         */
        @POST("api/account/changePassword")
        Call<JsonObject> changePassword(@Body Map<String, String> params, @Header("uid") String uid, @Header("token") String token);

        @POST("api/account/forgotPassword")
        Call<JsonObject> forgotPassword(@Body Map<String, String> params);

        /**
         * Only the uid header is sent, for storeConversionData and applyReferralCode alike.
         */
        @POST("api/account/conversionData")
        Call<JsonObject> storeConversionData(@Body Map<String, String> params, @Header("uid") String uid);

        @POST("api/account/referral")
        Call<JsonObject> applyReferralCode(@Body Map<String, String> params, @Header("uid") String uid);

        /**
         * updateDeviceToken and submitFeedback carry no session headers; only the map is sent.
         */
        @POST("api/account/deviceToken")
        Call<JsonObject> updateDeviceToken(@Body Map<String, String> params);

        @POST("api/feedback")
        Call<JsonObject> submitFeedback(@Body Map<String, String> params);

        // profile, follows, skills
        @POST("api/profile/timeline")
        Call<JsonObject> fetchUserTimeline(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        /**
         * Same path, body and header order as fetchUserTimeline, so the two build identical
         * requests.
         */
        @POST("api/profile/timeline")
        Call<JsonObject> getUserTimelineInfo(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/profile/basicDetails")
        Call<JsonObject> updateBasicDetails(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        /**
         * The text goes in the str query parameter, with token before uid.
         */
        @GET("api/search/city")
        Call<JsonObject> searchCity(@Query("str") String text, @Header("token") String token, @Header("uid") String uid);

        /**
         * Uses the same str query as searchCity on another path, but with uid before token.
         */
        @GET("api/search/location")
        Call<JsonObject> searchLocations(@Query("str") String text, @Header("uid") String uid, @Header("token") String token);

        @POST("api/follow")
        Call<JsonObject> followUser(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/follow/list")
        Call<JsonObject> getUserFollowList(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/skills")
        Call<JsonObject> searchSkills(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        /**
         * Builds the same request as searchSkills.
         */
        @POST("api/skills")
        Call<JsonObject> getSkills(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/skills/add")
        Call<JsonObject> addUserSkills(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/report")
        Call<JsonObject> reportUser(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        // interests
        @POST("api/interests/categories")
        Call<JsonObject> fetchCategories(@Body Map<String, String> params, @Header("uid") String uid, @Header("token") String token);

        /**
         * The interest calls all take uid before token.
         */
        @POST("api/interests/subcategories")
        Call<JsonObject> fetchSubCategories(@Body Map<String, String> params, @Header("uid") String uid, @Header("token") String token);

        @POST("api/interests/save")
        Call<JsonObject> saveSubCategories(@Body Map<String, String> params, @Header("uid") String uid, @Header("token") String token);

        // buckets
        @POST("api/buckets/category")
        Call<JsonObject> getCategoryBuckets(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        /**
         * getExploreBuckets and exploreCategory post to the same path as getCategoryBuckets, with
         * the same parameter order.
         */
        @POST("api/buckets/category")
        Call<JsonObject> getExploreBuckets(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/buckets/category")
        Call<JsonObject> exploreCategory(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        /**
         * A GET with only session headers, no body or query.
         */
        @GET("api/buckets/banner")
        Call<JsonObject> getBannerBuckets(@Header("token") String token, @Header("uid") String uid);

        /**
         * Paging goes in query strings: flag "x", st "0" and lt "10" send flag=x&st=0&lt=10.
         * Retrofit leaves out any null query value.
         */
        @GET("api/buckets")
        Call<JsonObject> getBuckets(@Query("flag") String flag, @Query("st") String start, @Query("lt") String limit,
                                    @Header("uid") String uid, @Header("token") String token);

        /**
         * Takes the same paging parameters as getBuckets, plus the search text in str.
         */
        @GET("api/buckets/search")
        Call<JsonObject> searchBuckets(@Query("str") String text, @Query("st") String start, @Query("lt") String limit,
                                       @Header("uid") String uid, @Header("token") String token);

        @POST("api/buckets/details")
        Call<JsonObject> getBucketDetails(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        /**
         * Same request as getBucketDetails, but its parameters list uid before token.
         */
        @POST("api/buckets/details")
        Call<JsonObject> fetchBucketDetails(@Body Map<String, String> params, @Header("uid") String uid, @Header("token") String token);

        @POST("api/buckets/people")
        Call<JsonObject> getBucketPeople(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        /**
         * addBucket and submitTargetBucket take uid first, while submitAchievedBucket takes token
         * first.
         */
        @POST("api/buckets/add")
        Call<JsonObject> addBucket(@Body Map<String, String> params, @Header("uid") String uid, @Header("token") String token);

        @POST("api/buckets/achieved")
        Call<JsonObject> submitAchievedBucket(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/buckets/target")
        Call<JsonObject> submitTargetBucket(@Body Map<String, String> params, @Header("uid") String uid, @Header("token") String token);

        @POST("api/buckets/view")
        Call<JsonObject> recordBucketView(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        // posts, likes, comments
        @POST("api/posts/create")
        Call<JsonObject> createPost(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        /**
         * A multipart upload with one file part and no session headers. The answer is parsed into
         * UploadResponse rather than JsonObject.
         */
        @Multipart
        @POST("api/upload")
        Call<UploadResponse> uploadImage(@Part MultipartBody.Part file);

        @POST("api/feed")
        Call<JsonObject> fetchFeed(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        /**
         * getPosts with a map, getPostFeed and getFeedDetails all post to this path with token
         * before uid.
         */
        @POST("api/feed/posts")
        Call<JsonObject> getPosts(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/feed/posts")
        Call<JsonObject> getPostFeed(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/feed/posts")
        Call<JsonObject> getFeedDetails(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        /**
         * An overload of getPosts told apart by its String parameters. It is a GET to another
         * path, with uid before token.
         */
        @GET("api/posts/mine")
        Call<JsonObject> getPosts(@Query("flag") String flag, @Query("st") String start, @Query("lt") String limit,
                                  @Header("uid") String uid, @Header("token") String token);

        @POST("api/posts/related")
        Call<JsonObject> getRelatedPosts(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        /**
         * postLike and postUnlike build the same request, and only the isLike argument decides
         * what is sent: postUnlike(params, token, uid, false) sends isLike=false.
         */
        @POST("api/posts/like")
        Call<JsonObject> postLike(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid,
                                  @Query("isLike") boolean like);

        @POST("api/posts/like")
        Call<JsonObject> postUnlike(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid,
                                    @Query("isLike") boolean like);

        @POST("api/posts/views")
        Call<JsonObject> fetchViewCount(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/comments")
        Call<JsonObject> fetchComments(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/comments/add")
        Call<JsonObject> postComment(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        // notifications
        @POST("api/notifications")
        Call<JsonObject> getNotifications(@Body Map<String, String> params, @Header("uid") String uid, @Header("token") String token);

        /**
         * postNotification and postActivityNotification build the same request. addNotification
         * uses the same path but takes uid before token.
         */
        @POST("api/notifications/add")
        Call<JsonObject> postNotification(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/notifications/add")
        Call<JsonObject> postActivityNotification(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        @POST("api/notifications/add")
        Call<JsonObject> addNotification(@Body Map<String, String> params, @Header("uid") String uid, @Header("token") String token);

        @POST("api/notifications/bucket")
        Call<JsonObject> sendBucketNotification(@Body Map<String, String> params, @Header("token") String token, @Header("uid") String uid);

        // search
        @GET("api/search")
        Call<JsonObject> searchAll(@Query("str") String text, @Query("st") String start, @Query("lt") String limit,
                                   @Header("token") String token, @Header("uid") String uid);

        /**
         * Same path and queries as searchAll, which takes token first; here uid comes first.
         */
        @GET("api/search")
        Call<JsonObject> search(@Query("str") String text, @Query("st") String start, @Query("lt") String limit,
                                @Header("uid") String uid, @Header("token") String token);

        /**
         * Posts a body map, unlike the GET search methods, with uid before token.
         */
        @POST("api/search/people")
        Call<JsonObject> searchPeople(@Body Map<String, String> params, @Header("uid") String uid, @Header("token") String token);
    }
}
