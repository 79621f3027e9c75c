package com.sybenor.bucketlist.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    public ImageUploadCallback callback;
    public File file;
    public String mediaTypePrefix;

    /**
     * Carries one progress snapshot to the main thread; its values are fixed when it is posted, so
     * later chunks don't change it.
     */
    public class ProgressUpdater implements Runnable {
        public long totalBytes;
        public long bytesRead;

        public ProgressUpdater(long bytesRead, long totalBytes) {
            this.bytesRead = bytesRead;
            this.totalBytes = totalBytes;
        }

        @Override
        public final void run() {
            if (callback != null) {
                // Multiplies before the integer division to keep precision: 6144 of 10000 bytes
                // gives 614400 / 10000 = 61.
                callback.onUploadProgress((int) ((bytesRead * 100) / totalBytes));
            }
        }
    }

    public ProgressRequestBody(File file, String mediaTypePrefix, ImageUploadCallback callback) {
        this.mediaTypePrefix = mediaTypePrefix;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public final MediaType contentType() {
        return MediaType.parse(this.mediaTypePrefix + "/*");
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) throws IOException {
        // The length is read once at the start, so progress is measured against the file's size
        // when the write began.
        long length = this.file.length();
        byte[] buffer = new byte[2048];
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            Handler handler = new Handler(Looper.getMainLooper());
            long totalRead = 0;
            while (true) {
                int read = fileInputStream.read(buffer);
                // -1 marks the end of the file; try-with-resources closes the stream on this
                // return.
                if (read == -1) {
                    return;
                }
                totalRead += read;
                bufferedSink.write(buffer, 0, read);
                handler.post(new ProgressUpdater(totalRead, length));
            }
        }
    }
}
