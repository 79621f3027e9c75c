package com.sybenor.bucketlist.newAddFlow.imagepicker.features.recyclers;

import android.content.Context;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.newAddFlow.imagepicker.adapter.FolderPickerAdapter;
import com.sybenor.bucketlist.newAddFlow.imagepicker.adapter.ImagePickerAdapter;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerConfig;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerComponentHolder;
import com.sybenor.bucketlist.newAddFlow.imagepicker.listeners.OnFolderClickListener;
import com.sybenor.bucketlist.newAddFlow.imagepicker.listeners.OnImageClickListener;
import com.sybenor.bucketlist.newAddFlow.imagepicker.listeners.OnImageSelectedListener;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Folder;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the picker's one list: the folder list (2 columns) or the pictures of a folder (3 columns),
 * the selection and its rules (single mode swaps the pick, multiple mode stops at the limit).
 */
public class RecyclerViewManager {

    public final Context context;
    public final RecyclerView recyclerView;
    public final ImagePickerConfig config;
    public GridLayoutManager layoutManager;
    public ImagePickerAdapter imageAdapter;
    public FolderPickerAdapter folderAdapter;
    /** The folder list's scroll position, kept while a folder is open. */
    public Parcelable foldersState;

    public RecyclerViewManager(RecyclerView recyclerView, ImagePickerConfig config) {
        this.recyclerView = recyclerView;
        this.config = config;
        this.context = recyclerView.getContext();
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /** A folder tap: keeps the folder list's place, then tells the screen. */
    public static void handleFolderClick(RecyclerViewManager manager, OnFolderClickListener listener, Folder folder) {
        manager.foldersState = manager.recyclerView.getLayoutManager().onSaveInstanceState();
        listener.onFolderClick(folder);
    }

    public void setupAdapters(OnImageClickListener imageClick, OnFolderClickListener folderClick) {
        imageAdapter = new ImagePickerAdapter(context, ImagePickerComponentHolder.getInstance().imageLoader,
                config.selectedImages, imageClick);
        folderAdapter = new FolderPickerAdapter(context, ImagePickerComponentHolder.getInstance().imageLoader,
                folder -> handleFolderClick(this, folderClick, folder));
    }

    public void setImageSelectedListener(OnImageSelectedListener listener) {
        imageAdapter.selectionListener = listener;
    }

    public void setFolderAdapter(List<Folder> folders) {
        if (folders != null) {
            folderAdapter.folders = new ArrayList<>(folders);
            folderAdapter.notifyDataSetChanged();
        }
        layoutManager.setSpanCount(2);
        recyclerView.setAdapter(folderAdapter);
        if (foldersState != null) {
            layoutManager.onRestoreInstanceState(foldersState);
            foldersState = null;
        }
    }

    public void setImageAdapter(List<Image> images) {
        imageAdapter.images = new ArrayList<>(images);
        imageAdapter.notifyDataSetChanged();
        layoutManager.setSpanCount(3);
        recyclerView.setAdapter(imageAdapter);
    }

    public boolean isShowingFolder() {
        return recyclerView.getAdapter() == folderAdapter;
    }

    public List<Image> getSelectedImages() {
        return imageAdapter.selectedImages;
    }

    /**
     * Whether a tap may change the selection: in multiple mode a new pick past the limit is refused
     * with a message; in single mode a new pick first drops the earlier one.
     */
    public boolean selectImage(boolean isSelected) {
        if (isSelected) return true;
        if (config.mode == ImagePickerConfig.MODE_MULTIPLE) {
            if (imageAdapter.selectedImages.size() >= config.limit) {
                Toast.makeText(context, context.getString(R.string.ef_msg_limit_images, config.limit), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (!imageAdapter.selectedImages.isEmpty()) {
            imageAdapter.applySelectionChange(() -> {
                imageAdapter.selectedImages.clear();
                imageAdapter.notifyDataSetChanged();
            });
        }
        return true;
    }
}
