/*
 * Exposes a file as a DataSource read through the FileChannel of a FileInputStream, copying
 * requested ranges into freshly allocated heap buffers instead of memory-mapping them. Every
 * method except close is synchronized on the instance, so calls through the shared channel do not
 * overlap. toString reports only the file's base name.
 */
package com.sybenor.bucketlist;

import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

/**
 * A default implementation of a {@link DataSource} using a plain {@link FileChannel} and
 * a ByteBuffer on the heap.
 */
public class FileDataSourceViaHeapImpl implements DataSource {
    public FileChannel channel;

    static {
        Logger.getLogger(FileDataSourceViaHeapImpl.class);
    }

    public String fileName;

    /**
     * Throws FileNotFoundException when the path cannot be opened for reading.
     */
    public FileDataSourceViaHeapImpl(String fileName) throws FileNotFoundException {
        File file = new File(fileName);
        FileInputStream fis = new FileInputStream(file);
        this.channel = fis.getChannel();
        // Only the last path component is kept, so the directory is not part of toString.
        this.fileName=file.getName();
    }

    public synchronized ByteBuffer map(long startPosition, long size) throws IOException {
        ByteBuffer bb  = ByteBuffer.allocate(com.google.android.material.R$style.v0(size));
        // The absolute-offset read leaves the channel's own position unchanged, so it does not
        // disturb sequential read calls.
        channel.read(bb, startPosition);
        // Rewinding sets the position back to zero so the caller sees the bytes from the start of
        // the buffer.
        bb.rewind();
        return bb;

    }

    public synchronized long transferTo(long startPosition, long size, WritableByteChannel target) throws IOException {
        // Like map, this uses an absolute offset and leaves the channel position unchanged.
        return channel.transferTo(startPosition, size, target);
    }

    public synchronized void position(long byteOffset) throws IOException {
        channel.position(byteOffset);
    }

    public synchronized int read(ByteBuffer byteBuffer) throws IOException {
        return channel.read(byteBuffer);
    }

    public synchronized long size() throws IOException {
        return channel.size();
    }

    public synchronized long position() throws IOException {
        return channel.position();
    }

    public void close() throws IOException {
        channel.close();
    }

    @Override
    public String toString() {
        return fileName;
    }
}
