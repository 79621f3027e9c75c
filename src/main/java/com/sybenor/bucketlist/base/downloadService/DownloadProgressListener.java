/*
 * Callback that reports download progress as bytes read so far out of the total.
 */
package com.sybenor.bucketlist.base.downloadService;

public interface DownloadProgressListener {
    void onProgress(long totalBytesRead, long totalBytes);
}
