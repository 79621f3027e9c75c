/*
 * Android fragment that wires up the picker screen. It inflates the layout, themed if the config
 * asks, builds a RecyclerViewManager from the config, and hands itself to ImagePickerPresenter as
 * its view. Loading starts in onViewCreated when read-media permission is already held, or after
 * the permission dialog grants it. The presenter then calls showLoading, showFetchCompleted,
 * showEmpty or showError. A folder tap swaps in that folder's images and back swaps the folders
 * back. The title and the Done button follow the selection count, and onDestroyView stops the read
 * and detaches the view from the presenter.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.BaseFragment;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.fileloader.DefaultImageFileLoader;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.recyclers.RecyclerViewManager;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Folder;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;
import com.sybenor.bucketlist.newAddFlow.imagepicker.view.SnackBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker screen (loadFragment 25, config in its arguments): the device's media folders, then a
 * folder's photos or videos to pick from. Done hands the picks on: videos to the trimmer (event
 * 253), photos to the preview (event 192).
 */
public class ImagePickerFragment extends BaseFragment implements ImagePickerView {

    public static final String TAG = "ImagePickerFragment";
    /**
     * Request code for the read-media permission request; onRequestPermissionsResult ignores any
     * other code.
     */
    private static final int RC_READ_MEDIA = 23;

    public ImagePickerConfig config;
    public ImagePickerPresenter presenter;
    public RecyclerViewManager selectionManager;
    /**
     * Last folder list loaded; null until a folder-mode load completes, and handleBack returns to
     * folders only once it is set.
     */
    public List<Folder> folders;
    /**
     * Null while the folder list shows; onFolderClick sets it and updateTitle uses its name as the
     * title.
     */
    public Folder currentFolder;

    public ImageView backButton;
    public TextView titleText;
    public TextView doneText;
    public ProgressBar progressBar;
    public TextView emptyText;
    public SnackBarView snackBarView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a config under this key, since onCreateView reads its fields at
        // once; requireArguments throws when the fragment has no arguments.
        config = requireArguments().getParcelable("ImagePickerConfig");
        // The presenter is created here but gets its view only in onCreateView.
        presenter = new ImagePickerPresenter(new DefaultImageFileLoader(requireContext()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Theme 0 keeps the given inflater; any other value wraps the context so the layout's
        // attributes resolve against that theme.
        LayoutInflater themed = config.theme != 0
                ? inflater.cloneInContext(new ContextThemeWrapper(requireContext(), config.theme)) : inflater;
        View view = themed.inflate(R.layout.ef_imagepicker_fragment, container, false);
        backButton = view.findViewById(R.id.ivBack);
        titleText = view.findViewById(R.id.tvTitle);
        doneText = view.findViewById(R.id.tvDone);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.tvEmptyImages);
        snackBarView = view.findViewById(R.id.efSnackbar);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        if (config.arrowColor != -1) backButton.setColorFilter(config.arrowColor, PorterDuff.Mode.SRC_IN);
        backButton.setOnClickListener(v -> handleBack());
        // Done finishes with the manager's current picks; finishPickImages ignores an empty list.
        doneText.setOnClickListener(v -> finishPickImages(selectionManager.getSelectedImages()));

        // The manager must exist before updateTitle and updateMenu below, because both read its
        // selection.
        selectionManager = new RecyclerViewManager(recyclerView, config);
        selectionManager.setupAdapters(selectionManager::selectImage, this::onFolderClick);
        selectionManager.setImageSelectedListener(new ImagePickerSelectionListener(this, config));
        // Set before any load, because loadImages returns at once while view is null.
        presenter.view = this;
        updateTitle();
        updateMenu();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String[] permissions = readPermissions();
        if (hasPermissions(permissions)) {
            // true asks for folder mode, so the first screen lists folders.
            presenter.loadImages(config, true);
        } else {
            requestPermissions(permissions, RC_READ_MEDIA);
        }
    }

    private String[] readPermissions() {
        // From API 33, reading media needs separate image and video permissions; older versions
        // use the single storage read permission.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            // Returns false at the first missing permission, so the result is true only when every
            // permission is granted.
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_READ_MEDIA) return;
        // Rechecks the live permission state instead of reading grantResults, so on API 33 and
        // later both image and video must be granted. An empty result, as from a cancelled dialog,
        // counts as a denial.
        if (grantResults.length > 0 && hasPermissions(permissions)) {
            presenter.loadImages(config, true);
        } else {
            // Without the permission there is nothing to show: offer the app's settings
            snackBarView.show(R.string.ef_msg_no_read_permission, v -> startActivity(
                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", requireContext().getPackageName(), null))));
        }
    }

    public void onFolderClick(Folder folder) {
        currentFolder = folder;
        // Only the adapter changes; nothing is read again from the media store.
        selectionManager.setImageAdapter(folder.images);
        updateTitle();
    }

    /** Back from a folder's pictures shows the folders again; else the screen closes. */
    public void handleBack() {
        // Returns to folders only when the manager is not showing folders and a folder list was
        // loaded. When loading gave a flat image list, folders stays null and back closes the
        // screen.
        if (!selectionManager.isShowingFolder() && folders != null) {
            currentFolder = null;
            selectionManager.setFolderAdapter(folders);
            updateTitle();
        } else {
            goBack();
        }
    }

    /** The folder's name (or the screen's title) and, in multiple mode, how many of the limit are picked. */
    public void updateTitle() {
        // Example: with onlyVideo set, nothing picked and no folder open, the title is the
        // select-video string.
        String title = currentFolder != null ? currentFolder.folderName
                : getString(config.onlyVideo ? R.string.ef_title_select_video : R.string.ef_title_select_image);
        int picked = selectionManager.getSelectedImages().size();
        // Example: 3 picked with limit 10 gives the with-limit string filled with 3 and 10, and
        // limit MAX_VALUE gives the plain count string with 3. Single mode keeps the folder or
        // screen title.
        if (config.mode == ImagePickerConfig.MODE_MULTIPLE && picked > 0) {
            title = config.limit == Integer.MAX_VALUE
                    ? getString(R.string.ef_selected, picked)
                    : getString(R.string.ef_selected_with_limit, picked, config.limit);
        }
        titleText.setText(title);
    }

    /** Done shows once something is picked (when the config asks for it). */
    public void updateMenu() {
        // Both must hold: with showDoneButton false, Done stays hidden even when something is
        // picked.
        boolean show = config.showDoneButton && !selectionManager.getSelectedImages().isEmpty();
        doneText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // Clears any earlier empty or error text whenever loading state changes.
        emptyText.setVisibility(View.GONE);
    }

    @Override
    public void showFetchCompleted(List<Image> images, List<Folder> folders) {
        // A non-null folder list means a folder-mode result, and it is kept for handleBack;
        // otherwise the flat image list is shown directly.
        if (folders != null) {
            this.folders = folders;
            selectionManager.setFolderAdapter(folders);
        } else {
            selectionManager.setImageAdapter(images);
        }
        updateTitle();
    }

    @Override
    public void showError(Throwable throwable) {
        // Hides the spinner and reuses the empty-text view for the error message.
        progressBar.setVisibility(View.GONE);
        emptyText.setText(R.string.ef_error_loading);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        progressBar.setVisibility(View.GONE);
        // The message matches what was asked for: videos only, or images.
        emptyText.setText(config.onlyVideo ? R.string.ef_msg_empty_videos : R.string.ef_msg_empty_images);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishPickImages(List<Image> images) {
        if (images == null || images.isEmpty()) return;
        // The picks are copied into an ArrayList that is sent on as the event's payload.
        ArrayList<Image> picked = new ArrayList<>(images);
        ((SybenorEventListener) activity).onEvent(config.onlyVideo ? 253 : 192, picked);
    }

    @Override
    public void onDestroyView() {
        // Stops the worker read and detaches this view before the layout goes; loadImages does
        // nothing while view is null.
        presenter.abortLoad();
        presenter.view = null;
        super.onDestroyView();
    }
}
