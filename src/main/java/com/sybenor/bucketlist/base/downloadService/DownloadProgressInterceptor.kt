/*
 * Replaces each response's body with a DownloadProgressResponseBody, so the listener gets byte
 * counts while the caller reads the download.
 */
package com.sybenor.bucketlist.base.downloadService

import okhttp3.Interceptor
import okhttp3.Response

class DownloadProgressInterceptor(
    private val listener: DownloadProgressListener
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return response.newBuilder()
            .body(DownloadProgressResponseBody(response.body!!, listener))
            .build()
    }
}
