/*
 * Wraps a ResponseBody so that reading it reports progress to an optional listener. Content type
 * and length pass straight through. The body's stream is wrapped once by a forwarding source that
 * keeps a running total of bytes read and passes that total with the declared length to the
 * listener on every read.
 */
package com.sybenor.bucketlist.base.downloadService

import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Buffer
import okio.ForwardingSource
import okio.Source
import okio.buffer

class DownloadProgressResponseBody(
    private val responseBody: ResponseBody,
    private val listener: DownloadProgressListener?
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType() = responseBody.contentType()

    override fun contentLength() = responseBody.contentLength()

    override fun source(): BufferedSource {
        // Built lazily and cached, so repeated calls share one stream and one running total
        // instead of restarting the count.
        if (bufferedSource == null) {
            bufferedSource = source(responseBody.source()).buffer()
        }

        return bufferedSource!!
    }

    // Wraps the source so that every read reports the running byte count.
    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            private var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // The end-of-stream read returns -1 and adds nothing. For example, reads of 8192
                // and 4000 bytes report 8192 and then 12192, and the final -1 read reports 12192
                // again.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0

                // The second argument is OkHttp's contentLength, which is -1 when the length is
                // unknown.
                listener?.onProgress(totalBytesRead, responseBody.contentLength())

                return bytesRead
            }

        }
    }
}
