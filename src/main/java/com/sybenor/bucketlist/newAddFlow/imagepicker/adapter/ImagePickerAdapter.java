/*
 * Shows gallery images and videos in a RecyclerView and tracks which ones the user has picked. The
 * selection lives in selectedImages and is always matched by path, and its order sets the number
 * shown on each picked cell. A tap first asks clickListener whether to toggle; if allowed, the
 * toggle runs inside applySelectionChange. That method rebinds the grid, copies the fragment's
 * selection into the picker config, may end picking with the files that still exist on disk, and
 * refreshes the fragment's title and menu. Stills load through DefaultImageLoader, and videos load
 * through Glide with an mm:ss duration label.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerConfig;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerFragment;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerSelectionListener;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.common.BasePresenter;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader.DefaultImageLoader;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader.ImageLoader;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader.ImageType;
import com.sybenor.bucketlist.newAddFlow.imagepicker.helper.ConfigUtils;
import com.sybenor.bucketlist.newAddFlow.imagepicker.helper.ImagePickerUtils;
import com.sybenor.bucketlist.newAddFlow.imagepicker.listeners.OnImageClickListener;
import com.sybenor.bucketlist.newAddFlow.imagepicker.listeners.OnImageSelectedListener;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Image picker adapter class
 */
//region Declarations
public class ImagePickerAdapter extends BaseListAdapter {

    /**
     * Asked on every tap with the cell's bound selected state, and a false answer cancels the
     * toggle.
     */
    public OnImageClickListener clickListener;
    /**
     * Optional, but when set it must be an ImagePickerSelectionListener, because
     * applySelectionChange casts it to that type.
     */
    public OnImageSelectedListener selectionListener;
    //endregion
    public ArrayList<Image> images = new ArrayList<>();
    /**
     * Kept in pick order, and that order sets the badge numbers.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();

    /**
     * Default constructor
     *
     * @param context        Context used for inflating and loading
     * @param imageLoader    Image loading helper
     * @param selectedImages List of previously selected images
     * @param clickListener  Click listener for image click event
     */
    //region Constructor
    public ImagePickerAdapter(Context context,
                              ImageLoader imageLoader, List<Image> selectedImages,
                              OnImageClickListener clickListener) {
        super(context, imageLoader);
        this.clickListener = clickListener;

        // Copies the entries into this adapter's own list, so adding or removing here leaves the
        // caller's list unchanged. Null or empty input leaves the selection empty.
        if (selectedImages != null && !selectedImages.isEmpty()) {
            this.selectedImages.addAll(selectedImages);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(
                inflater.inflate(R.layout.ef_imagepicker_item_image,parent , false));
        //endregion
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Finds a MIME type from the extension through MimeTypeMap, or from URLConnection's name-based
     * guess when there is no extension, and counts only types starting with "video". For example,
     * mp4 maps to video/mp4 and returns true, while an unknown type gives null and returns false.
     */
    public final boolean isVideo(Image image){
        String ext = ImagePickerUtils.getExtension(image.path);
        String mime;
        if(TextUtils.isEmpty(ext)){
            mime = URLConnection.guessContentTypeFromName(image.path);
        }
        else{
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }

        return mime != null && mime.startsWith("video");
    }

    /**
     * Runs the given change first. Only when a selection listener is set does it then sync the
     * config, possibly finish picking, and refresh the fragment's title and menu.
     */
    public final void applySelectionChange(Runnable function) {
        function.run();
        if (selectionListener != null) {
            ImagePickerSelectionListener listener = (ImagePickerSelectionListener) selectionListener;
            ImagePickerFragment fragment = listener.fragment;
            ImagePickerConfig config = (ImagePickerConfig) listener.config;
            // Brings the config's selection in line with the selection manager before shouldReturn
            // reads the config.
            config.selectedImages = fragment.selectionManager.getSelectedImages();
            // Finishes only when ConfigUtils.shouldReturn agrees for this config and this
            // adapter's own selection is not empty.
            if (ConfigUtils.shouldReturn(config, false) && !selectedImages.isEmpty()) {
                BasePresenter presenter = fragment.presenter;
                List<Image> pickedImages = fragment.selectionManager.getSelectedImages();
                if (pickedImages != null) {
                    // The cast keeps the same object, so removals made below also change the
                    // pickedImages passed on to finishPickImages.
                    ArrayList<Image> existingImages = (ArrayList<Image>) pickedImages;
                    if (existingImages.size() > 0) {
                        // drop picked files that no longer exist on disk
                        for (int i = 0; i < existingImages.size(); i++) {
                            Image picked = existingImages.get(i);
                            if (!new File(picked.path).exists()) {
                                // Removing an entry shifts later ones left, so i-- makes the loop
                                // test the same index again. For example, with [a, b, c] and b
                                // missing, b is removed at i=1, c moves to index 1, and i drops to
                                // 0 and then rises back to 1 to test c.
                                existingImages.remove(i);
                                i--;
                            }
                        }
                        // Gets the filtered list, which is empty if every picked file was missing.
                        presenter.view.finishPickImages(pickedImages);
                    }
                }
            }
            // Runs after every change while a listener is set, even when picking has just finished
            // above.
            fragment.updateTitle();
            fragment.updateMenu();
        }
    }

    //region View Holder

    /**
     * Binding image to the view holder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageVH = (ImageViewHolder) holder;
        Image image = images.get(position);

        // Selection is matched by path rather than object identity, so an image read again as a
        // new object still shows as selected.
        boolean isSelected = false;
        for (Image im : selectedImages) {
            if (im.path.equals(image.path)) {
                isSelected = true;
                break;
            }
        }


        // Stills go through the loader, which the cast requires to be a DefaultImageLoader, while
        // videos load straight from their path with Glide.
        if (!isVideo(image)) {
            ((DefaultImageLoader) imageLoader).loadImage(image, imageVH.imageView, ImageType.GALLERY);
        } else {
            Glide.with(context).load(image.path)
                    .into(imageVH.imageView);
        }

        // video types
        boolean isVideoType = isVideo(image);
        long min = TimeUnit.MILLISECONDS.toMinutes(image.duration);

        long sec = TimeUnit.MILLISECONDS.toSeconds(image.duration);
        // Formats the duration as mm:ss, taking minutes and seconds each modulo 60, so hours are
        // dropped. For example, 3,725,000 ms gives 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds,
        // shown as "02:05".
        imageVH.typeIndicator.setText(
                String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(image.duration) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(image.duration) % TimeUnit.MINUTES.toSeconds(1))
        );
        // The label text is set for every item but shown only for videos.
        imageVH.typeIndicator.setVisibility(isVideoType ? View.VISIBLE : View.GONE);

        // A selected cell gets a filled circle with its pick number, while any other cell gets an
        // empty circle with blank text, so a recycled holder never keeps an old number.
        if (isSelected) {
            StringBuilder sb = new StringBuilder();
            // 1-based position of this image among the selected ones, matched by path
            int selectedNumber = -1;
            // For example, with the selection [x, y, z] and this image being y, the badge reads
            // "2".
            for (int j = 0; j < selectedImages.size(); j++) {
                if (selectedImages.get(j).path.equals(image.path)) {
                    selectedNumber = j + 1;
                    break;
                }
            }
            imageVH.selectorCountView.setText(sb.append(selectedNumber)
                    .append("")
                    .toString());

            imageVH.selectorCountView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_fill_primary_with_stroke));
        } else {
            imageVH.selectorCountView.setText("");
            imageVH.selectorCountView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_fill_trans_with_stroke));

        }
        // Captured at bind time and used to choose the toggle. notifyDataSetChanged rebinds the rows
        // so the next click sees the new state and the later picks show their new numbers.
        final boolean wasSelected = isSelected;
        // Only a true answer from clickListener applies the toggle, and it always does so through
        // applySelectionChange, so the config sync and title refresh follow every accepted change.
        imageVH.itemView.setOnClickListener(view -> {
            if (clickListener.onImageClick(wasSelected)) applySelectionChange(() -> {
                if (wasSelected) {
                    // Matched by path as above: pictures read again (back on the picker) are new objects
                    for (int j = selectedImages.size() - 1; j >= 0; j--) {
                        // Walks backwards so that a removal cannot shift entries that have not
                        // been checked yet, and removes every entry with this path, duplicates
                        // included.
                        if (selectedImages.get(j).path.equals(image.path)) selectedImages.remove(j);
                    }
                } else {
                    // Appends at the end, so the new pick gets the highest badge number.
                    selectedImages.add(image);
                }
                // Runs inside the change, so the rows are rebound before applySelectionChange
                // syncs the config and updates the title.
                notifyDataSetChanged();
            });
        });
        // Selected cells get a translucent white foreground, and null clears it on recycled
        // holders.
        final Drawable foreground = isSelected ? ContextCompat.getDrawable(context, R.color.white_translucent_35) : null;
        imageVH.frameLayout.setForeground(foreground);
    }

    /**
     * The item's root view must be a FrameLayout, because the constructor casts it so the
     * foreground can be set.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView selectorCountView;
        public FrameLayout frameLayout;
        public ImageView imageView;
        public TextView typeIndicator;

        public ImageViewHolder(View itemView) {
            super(itemView);
            frameLayout = (FrameLayout)itemView;


            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            View selectorView = itemView.findViewById(R.id.view_alpha);
            selectorCountView = itemView.findViewById(R.id.selectorCountTv);
            typeIndicator = itemView.findViewById(R.id.ef_item_file_type_indicator);
        }
    }
    //endregion
}
