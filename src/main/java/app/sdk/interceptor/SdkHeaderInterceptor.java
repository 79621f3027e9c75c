/*
 * OkHttp interceptor that copies each request through newBuilder and calls the builder's a method
 * with three name–value pairs: a fixed sdkVersion string, plus the variant and variant-version
 * values given at construction. It then sends the rebuilt request on through the chain and returns
 * the chain's response unchanged.
 */
package app.sdk.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Adds the SDK version and variant headers to every request.
 */

public final class SdkHeaderInterceptor implements Interceptor {

    public final String sdkVariant;
    public final String sdkVariantVersion;

    public SdkHeaderInterceptor(String sdkVariant, String sdkVariantVersion) {
        this.sdkVariant = sdkVariant;
        this.sdkVariantVersion = sdkVariantVersion;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // The cast assumes OkHttp's own chain type; any other Chain implementation throws
        // ClassCastException.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request origin = realChain.request();

        Request newRequest = origin.newBuilder()
                .a("sdkVersion", "2.7.0")
                .a("sdkVariant", sdkVariant)
                .a("sdkVariantVersion", sdkVariantVersion)
                .build();

        return realChain.proceed(newRequest);
    }
}
