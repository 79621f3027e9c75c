/*
 * Builds a Retrofit client for the tracking backend and queues background tracking work. Both are
 * skipped in the stage environment. getClient returns a client with timeouts and a package header,
 * or null on stage, so callers must handle null. track packs user, partner, device and time values
 * into WorkManager input data and queues a one-time FlyyTrackDataWorker that waits for a network
 * connection.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.workers.FlyyTrackDataWorker;

public class FlyyTrackingAPIClient {
    public static Retrofit getClient(Context context) {
        // On stage no client is built, and the caller gets null.
        if (FlyyUtility.getCurrentEnvironment(context) == Flyy.STAGE) {
            return null;
        }

        // create an instance of Retrofit client
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // The read timeout is 10 s and the write timeout is 5 s. The connect timeout keeps
        // OkHttp's default.
        okHttpClientBuilder.readTimeout(10000, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(5000, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder requestBuilder = originalRequest.newBuilder();
                // The package name is read for each request and added as the app-package header.
                // No header is added when it is null.
                String package_name = FlyyUtility.getAppPackage(context);
                if (package_name != null) {
                    requestBuilder.header("app-package", package_name);
                }
                return chain.proceed(requestBuilder.build());
            }
        });
        OkHttpClient client = okHttpClientBuilder.build();

        // The base URL comes from FlyyAPIClient.backendUrl, given a default host and a tracking
        // path.
        return new Retrofit.Builder()
                .baseUrl(FlyyAPIClient.backendUrl("https://tracking.example/", "flyy/tracking/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    public static void track(Context context) {
        if (FlyyUtility.getCurrentEnvironment(context) == Flyy.STAGE) {
            return;
        }
        Data.Builder builder = new Data.Builder();
        // Every value is read when the work is queued, not when it runs. timestamp is epoch
        // milliseconds as a string.
        builder.putString("ext_uid", FlyyUtility.getExtUid(context));
        builder.putString("partner", FlyyUtility.getPartnerToken(context));
        builder.putString("model", FlyyUtility.getDeviceManufacturer());
        builder.putString("platform", "Android");
        builder.putString("timestamp", String.valueOf(Calendar.getInstance().getTimeInMillis()));
        Data data = builder.build();

        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        // The CONNECTED constraint holds the work until a network is available. Each call queues a
        // separate request, with no de-duplication.
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();
        final OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(FlyyTrackDataWorker.class).setConstraints(constraints).setInputData(data).build();
        FlyyUtility.getWorkManager(context).enqueue(worker);
    }
}
