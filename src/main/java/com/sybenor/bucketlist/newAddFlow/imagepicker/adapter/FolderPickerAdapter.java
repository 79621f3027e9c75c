/*
 * Lists image folders in a RecyclerView. Each row shows the folder's first image as a cover, the
 * folder name, and the image count in parentheses, and a tap passes that folder to the click
 * listener. The public folders list is filled by callers and only read here, so after changing it
 * the caller must call a notify method before the rows update.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader.DefaultImageLoader;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader.ImageLoader;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader.ImageType;
import com.sybenor.bucketlist.newAddFlow.imagepicker.listeners.OnFolderClickListener;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Folder;

import java.util.ArrayList;

/**
 * Adapter class for Folder View
 */
//region Declarations
public class FolderPickerAdapter extends BaseListAdapter {

    /**
     * Receives the Folder of whichever row is tapped.
     */
    public final OnFolderClickListener clickListener;
    //endregion
    public ArrayList<Folder> folders = new ArrayList<>();

    //region Constructor
    public FolderPickerAdapter(Context context,
                               ImageLoader imageLoader,
                               OnFolderClickListener clickListener) {
        super(context, imageLoader);
        this.clickListener = clickListener;
    }
    //endregion

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from the folder item layout without attaching it, because
        // RecyclerView attaches it itself.
        return new FolderViewHolder(inflater.inflate(R.layout.ef_imagepicker_item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FolderViewHolder folderVH = (FolderViewHolder) holder;
        Folder folder = folders.get(position);
        // Folders with no images skip the cover load. For the rest, imageLoader is cast to
        // DefaultImageLoader, so any other loader type would throw here.
        if (folder.images.size() != 0) {
            ((DefaultImageLoader) imageLoader).loadImage(folder.images.get(0), folderVH.imageView, ImageType.FOLDER);

        }
        folderVH.nameView.setText(folders.get(position).folderName);
        // Shows the count with a leading space, so a folder of 12 images reads " (12)".
        folderVH.numberView.setText(
                " (" + String.valueOf(folders.get(position).images.size()) + ")");
        // The lambda captures the Folder from this bind, so a tap reports the folder the row was
        // last bound to.
        folderVH.itemView.setOnClickListener(view -> clickListener.onFolderClick(folder));
    }


    @Override
    public int getItemCount() {
        return folders.size();
    }

    //region View Holder

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView numberView;

        /**
         * Looks up the three child views once per holder, so binding does not search the layout
         * again.
         */
        public FolderViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            numberView = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }
    //endregion
}
