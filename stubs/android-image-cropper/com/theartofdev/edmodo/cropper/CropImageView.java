package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android-Image-Cropper's CropImageView (not served): shows the picture of a uri,
 * turns it by the given degrees and saves it (the whole picture, turned, at its own size) to a uri
 * on a background thread, then tells its listener on the main thread.
 */
public class CropImageView extends ImageView {

    /** How the saved picture is sized; NONE keeps its own size. */
    public enum RequestSizeOptions { NONE }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a save: the uri written, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;
        private final int rotation;

        CropResult(Uri uri, Exception error, int rotation) {
            this.uri = uri;
            this.error = error;
            this.rotation = rotation;
        }

        public Uri getUri() { return uri; }

        public Exception getError() { return error; }

        public int getRotation() { return rotation; }

        public boolean isSuccessful() { return error == null; }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Bitmap source;
    private int degrees;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUriAsync(final Uri uri) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            // A read failure is dropped here and leaves a null picture with no report, while the
            // library passes the error to its set-image listener.
            final Bitmap loaded = bitmap;
            main.post(() -> {
                source = loaded;
                degrees = 0;
                show();
            });
        }).start();
    }

    public int getRotatedDegrees() {
        return degrees;
    }

    public void setRotatedDegrees(int degrees) {
        this.degrees = ((degrees % 360) + 360) % 360;
        show();
    }

    public void rotateImage(int degrees) {
        setRotatedDegrees(this.degrees + degrees);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void saveCroppedImageAsync(Uri saveUri) {
        saveCroppedImageAsync(saveUri, Bitmap.CompressFormat.JPEG, 90, 0, 0, RequestSizeOptions.NONE);
    }

    /**
     * The reqWidth, reqHeight and options arguments are ignored, and the whole turned picture is
     * written, while the library crops to its crop window and resizes as the options ask.
     */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality,
                                      final int reqWidth, final int reqHeight, final RequestSizeOptions options) {
        final Bitmap picture = source;
        final int turn = degrees;
        new Thread(() -> {
            Exception error = null;
            try {
                if (picture == null) throw new IllegalStateException("no image loaded");
                Bitmap out = turned(picture, turn);
                try (OutputStream os = getContext().getContentResolver().openOutputStream(saveUri)) {
                    if (os == null) throw new IllegalStateException("cannot write " + saveUri);
                    out.compress(format, quality, os);
                }
            } catch (Exception e) {
                error = e;
            }
            final CropResult result = new CropResult(saveUri, error, turn);
            main.post(() -> {
                if (listener != null) listener.onCropImageComplete(this, result);
            });
        }).start();
    }

    private void show() {
        if (source != null) setImageBitmap(turned(source, degrees));
    }

    private static Bitmap turned(Bitmap bitmap, int degrees) {
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
