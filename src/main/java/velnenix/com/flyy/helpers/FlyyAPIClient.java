/*
 * Builds Retrofit clients for the Flyy backend whose OkHttp interceptor adds SDK, app, device and
 * user headers to each request. Both getClient overloads go through getAPIClient, which picks the
 * stage URL or a base URL that stored app info can replace. getEventsAPIClient targets the stored
 * events URL instead and returns null when it has none. Every chosen URL passes through
 * backendUrl, so a backend.url system property overrides it. Each call builds a new OkHttpClient
 * and Retrofit, and header values are read when each request runs, not when the client is built.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.webkit.URLUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.model.FlyyAppInfoData;

public class FlyyAPIClient {
    /**
     * Static and mutable: the line that assigns the stored base URL replaces this value, and the
     * replacement stays for every later call in the process.
     */
    private static String BASE_URL = new StringBuilder("https://")
            .append(FlyyUtility.BASE_DOMAIN)
            .append("/api/")
            .toString();

    private static String BASE_STAGE_URL = new StringBuilder("https://")
            .append(FlyyUtility.BASE_STAGE_DOMAIN)
            .append("/api/")
            .toString();

    private static Retrofit getAPIClient(Context context, String path, Object body, boolean shouldContainAppInfo) {
        // When no public IP has been stored yet, a fetch is requested before the client is built.
        if(FlyyUtility.getPublicIp(context).isEmpty()) {
            FlyyUtility.fetchPublicIP(context);
        }

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.readTimeout(10000, TimeUnit.MILLISECONDS);
        httpClient.writeTimeout(5000, TimeUnit.MILLISECONDS);
        // header() replaces any header of the same name already on the original request, so these
        // values take precedence over headers set elsewhere.
        httpClient.addInterceptor(new okhttp3.Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.header("X-SDK-Version-Code", String.valueOf(153));
                requestBuilder.header("X-SDK-Version-Name", "1.4.54.41");
                requestBuilder.header("X-App-Version-Code", String.valueOf(FlyyUtility.getAppVersionCode(context)));
                requestBuilder.header("X-App-Version-Name", FlyyUtility.getAppVersionName(context));

                // Identity headers are added only when their value is non-null; the token headers
                // below also require a non-empty value.
                String packageName = FlyyUtility.getAppPackage(context);
                if (packageName != null) {
                    requestBuilder.header("X-Package-Name", packageName);
                }

                String androidId = FlyyUtility.getAndroidID(context);
                if (androidId != null) {
                    requestBuilder.header("X-Android-Id", androidId);
                }

                String gaid = FlyyUtility.getGaid(context);
                if (gaid != null) {
                    requestBuilder.header("X-GAID", gaid);
                }
                // X-App-Data is derived from the path, body and flag given when this client was
                // built, so every request made through one client carries the same value.
                // getClient(Context) passes null, null and false.
                String encryptedData = FlyyEncryptedHeaderString.getEncryptedJsonString(context, path, body, shouldContainAppInfo);
                if (encryptedData != null) {
                    requestBuilder.header("X-App-Data", encryptedData);
                }

                if (Flyy.segmentId != null && Flyy.segmentId.length() > 0){
                    requestBuilder.header("X-User-Segment", Flyy.segmentId);
                }

                String token = FlyyUtility.getDeviceId(context);

                if (token != null && token.length() > 0) {
                    requestBuilder.header("X-User-Token", token);
                }

                token = FlyyUtility.getSubDeviceId(context);

                if (token != null && token.length() > 0){
                    requestBuilder.header("X-Sub-User-Token", token);
                }

                token = FlyyUtility.getPartnerToken(context);

                if (token != null && token.length() > 0){
                    requestBuilder.header("X-Key", token);
                }

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.build();

        FlyyAppInfoData data = FlyyUtility.getAppInfoFromSP(context);
        // A stored base URL is used only when it is non-empty and passes URLUtil.isValidUrl.
        if(data != null && data.getBaseUrl() != null && data.getBaseUrl().length() > 0
                && URLUtil.isValidUrl(data.getBaseUrl())) {
            BASE_URL = data.getBaseUrl();
        }

        // check for environment
        String url = FlyyUtility.getCurrentEnvironment(context) == Flyy.STAGE ? BASE_STAGE_URL : BASE_URL;
        url = backendUrl(url, "flyy/api/");

        // Retrofit rejects a base URL that does not end in "/", which "/api/" and backendUrl's
        // result provide. A stored base URL without the trailing slash makes build() throw
        // IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }

    public static Retrofit getClient(Context context, String path, Object body, boolean shouldContainAppInfo) {
        return getAPIClient(context, path, body, shouldContainAppInfo);
    }

    /**
     * Unlike getAPIClient, this client sends no X-App-Data but adds X-Ext-Uid. It does not trigger
     * the public IP fetch and does not look at the environment.
     */
    public static Retrofit getEventsAPIClient(Context context) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.readTimeout(10000, TimeUnit.MILLISECONDS);
        httpClient.writeTimeout(5000, TimeUnit.MILLISECONDS);
        httpClient.addInterceptor(new okhttp3.Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.header("X-SDK-Version-Code", String.valueOf(153));
                requestBuilder.header("X-SDK-Version-Name", "1.4.54.41");
                requestBuilder.header("X-App-Version-Code", String.valueOf(FlyyUtility.getAppVersionCode(context)));
                requestBuilder.header("X-App-Version-Name", FlyyUtility.getAppVersionName(context));

                String packageName = FlyyUtility.getAppPackage(context);
                if (packageName != null) {
                    requestBuilder.header("X-Package-Name", packageName);
                }

                String androidId = FlyyUtility.getAndroidID(context);
                if (androidId != null) {
                    requestBuilder.header("X-Android-Id", androidId);
                }

                String gaid = FlyyUtility.getGaid(context);
                if (gaid != null) {
                    requestBuilder.header("X-GAID", gaid);
                }

                if (Flyy.segmentId != null && Flyy.segmentId.length() > 0){
                    requestBuilder.header("X-User-Segment", Flyy.segmentId);
                }

                String token = FlyyUtility.getDeviceId(context);

                if (token != null && token.length() > 0) {
                    requestBuilder.header("X-User-Token", token);
                }

                token = FlyyUtility.getSubDeviceId(context);

                if (token != null && token.length() > 0){
                    requestBuilder.header("X-Sub-User-Token", token);
                }

                token = FlyyUtility.getExtUid(context);

                if (token != null && token.length() > 0){
                    requestBuilder.header("X-Ext-Uid", token);
                }

                token = FlyyUtility.getPartnerToken(context);

                if (token != null && token.length() > 0){
                    requestBuilder.header("X-Key", token);
                }

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.build();

        FlyyAppInfoData data = FlyyUtility.getAppInfoFromSP(context);
        // Without stored app info there is no events URL, so no client is built.
        if (data == null) {
            return null;
        }
        // When backend.url is unset, a null events URL passes through unchanged and the method
        // returns null below. When the property is set, the stored events URL is ignored.
        String url = backendUrl(data.getExtraEventsBaseUrl(), "flyy/events/");
        if (url == null) {
            return null;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }

    public static Retrofit getClient(Context context) {
        return getAPIClient(context, null, null, false);
    }

    /** The backend.url system property plus the path where it is set, else the given URL. */
    static String backendUrl(String url, String path) {
        String backend = System.getProperty("backend.url");
        if (backend == null || backend.length() == 0) {
            return url;
        }
        // A slash is appended only when missing, so both "x" and "x/" give "x/flyy/events/" for
        // the events path. An empty property counts as unset.
        return (backend.endsWith("/") ? backend : backend + "/") + path;
    }
}
