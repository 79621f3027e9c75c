/*
 * Retrofit service that fetches a file from a full URL as a streamed body, so the response is not
 * buffered whole in memory.
 */
package com.sybenor.bucketlist.base.downloadService;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String fileUrl);
}
