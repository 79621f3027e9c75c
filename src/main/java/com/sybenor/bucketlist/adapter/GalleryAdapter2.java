package com.sybenor.bucketlist.adapter;

import android.app.Activity;
import android.net.Uri;

import com.sybenor.bucketlist.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The device gallery grid of the add flow. Position 0 is the camera cell (its tap goes to the
 * capture listener); other taps select or unselect a file, up to five images in all (counting
 * those already picked) or one video. imagePaths holds the selected paths in tap order.
 */
public class GalleryAdapter2 extends CardAdapter<MediaItem> {
    static final int MAX_IMAGES = 5;
    public ArrayList<String> imagePaths = new ArrayList<>();
    private final int alreadyPicked;
    private final int mediaType;
    private final CountListener countListener;
    private final CaptureListener captureListener;

    public GalleryAdapter2(int alreadyPicked, List<MediaItem> items, Activity activity, int mediaType, CaptureListener captureListener) {
        super(activity, items);
        this.alreadyPicked = alreadyPicked;
        this.mediaType = mediaType;
        this.countListener = (CountListener) activity;
        this.captureListener = captureListener;
    }

    @Override
    String image(MediaItem item) {
        return item.getPath() == null ? null : Uri.fromFile(new java.io.File(item.getPath())).toString();
    }

    @Override
    String title(MediaItem item) {
        return item.getPath() == null ? "Camera" : imagePaths.contains(item.getPath()) ? "✓ " + item.getName() : item.getName();
    }

    @Override
    String detail(MediaItem item) { return ""; }

    @Override
    void onClick(MediaItem item, int position) {
        if (position == 0) {
            captureListener.onCapture();
            return;
        }
        if (imagePaths.contains(item.getPath())) {
            imagePaths.remove(item.getPath());
        } else if (mediaType == 4 ? imagePaths.isEmpty() : alreadyPicked + imagePaths.size() < MAX_IMAGES) {
            imagePaths.add(item.getPath());
        }
        notifyItemChanged(position);
        countListener.updateNextButton(imagePaths.size());
    }

    /** Told how many files are selected after each tap. */
    public interface CountListener {
        void updateNextButton(int selected);
    }

    public interface CaptureListener {
        void onCapture();
    }
}
