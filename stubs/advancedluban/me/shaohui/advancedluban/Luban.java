package me.shaohui.advancedluban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for advancedluban's Luban (not served): compresses pictures into its cache folder on a
 * background thread. THIRD_GEAR scales each picture down (halving) until its long side is at most
 * 1280 px and writes it as JPEG at quality 60; results come back on the main thread, in input order.
 */
public class Luban {

    public static final int THIRD_GEAR = 3;

    private final File cacheDir;
    public List<File> files = new ArrayList<>();
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    public Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** Only the third gear (the one described above) is at hand. */
    public Luban putGear(int gear) {
        return this;
    }

    public Luban setCompressFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    public void launch(final OnMultiCompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<File> sources = new ArrayList<>(files);
        listener.onStart();
        new Thread(() -> {
            try {
                if (cacheDir == null) throw new IllegalStateException("no cache folder");
                List<File> out = new ArrayList<>();
                for (File file : sources) out.add(compress(file));
                main.post(() -> listener.onSuccess(out));
            } catch (Throwable e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }

    private File compress(File file) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IllegalArgumentException("not a picture: " + file);
        int sample = 1;
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        while (longSide / sample > 1280) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) throw new IllegalArgumentException("not a picture: " + file);
        File target = new File(cacheDir, System.nanoTime() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (FileOutputStream os = new FileOutputStream(target)) {
            bitmap.compress(format, 60, os);
        }
        return target;
    }
}
