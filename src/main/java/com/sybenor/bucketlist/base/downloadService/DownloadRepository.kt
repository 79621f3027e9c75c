/*
 * Builds a Retrofit DownloadService whose OkHttp client reports download progress to the given
 * listener through DownloadProgressInterceptor. The client also retries on connection failure, and
 * the service's methods can return RxJava 2 types.
 */
package com.sybenor.bucketlist.base.downloadService

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class DownloadRepository(listener: DownloadProgressListener) {

    val service: DownloadService

    init {
        val interceptor = DownloadProgressInterceptor(listener)

        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .retryOnConnectionFailure(true)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl("https://images.example")
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        service = retrofit.create(DownloadService::class.java)
    }
}
