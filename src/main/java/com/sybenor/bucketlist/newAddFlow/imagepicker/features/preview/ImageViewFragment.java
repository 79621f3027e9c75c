/*
 * One pager page. It loads its image path into selectedImage with Glide and, once the drawable is
 * ready, posts DelayedTagSetupTask to build an AddTagsUtil and draw the stored tags. The parent
 * sets image and photos before the fragment is added, and image must be non-null by onViewCreated.
 * If loading finishes while the fragment is not added, imageReady is set and onAttach posts the
 * setup instead. Each tag view is made tappable and hands its TagsSummary to an
 * ActionClickListener with code 14.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.BaseFragment;
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos;
import com.sybenor.bucketlist.models.server.TagsSummary;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;
import com.sybenor.bucketlist.utils.AddTagsUtil;
import com.sybenor.bucketlist.utils.ExceptionLogger;
import com.sybenor.bucketlist.utils.Utility;

import java.util.ArrayList;

import app.clicks2.ActionClickListener;
import app.preview.PreviewActionListener;

public class ImageViewFragment extends BaseFragment {

    public static final int INITIAL_INDEX = 0;

    /**
     * ImagePreviewFragment clears overlayView after removing it; tagView holds only the last tag
     * view drawn.
     */
    public View overlayView, tagView;
    public ImageView selectedImage;
    /**
     * Created in onCreateView only while the activity is alive; onAttach and the load callback
     * post through it.
     */
    public Handler handler;
    /**
     * Boxed flag that onAttach unboxes; its false default keeps it non-null.
     */
    public Boolean imageReady = false;
    /**
     * ImagePreviewFragment.updateTaggedPhotos removes this tag from the stored list for the
     * current page.
     */
    public TagsSummary selectedTag;
    public View addTagLayout;
    public ConstraintLayout contentLayout;
    public Image image;
    public LocalTaggedPhotos photos;
    public RequestManager glideManager;

    public AddTagsUtil tagsUtil;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // On the first attach, imageReady is still false, so nothing is posted before onCreateView
        // creates the handler.
        if (imageReady)
            handler.postDelayed(new DelayedTagSetupTask(this, 1), 100L);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glideManager = Glide.with(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_image_view_tag, container, false);
        // The handler, views and add-tag click listener are set only while the host activity is
        // alive; binding errors are logged.
        if(Utility.isActivityAlive(getActivity())) {
            handler = new Handler();
            try {
                selectedImage = view.findViewById(R.id.selectedIv);
                addTagLayout = view.findViewById(R.id.addTagLayout);
                contentLayout = view.findViewById(R.id.clImage);
                ArrayList<TagsSummary> tagsList = new ArrayList<>();
                addTagLayout.setOnClickListener(new PreviewActionListener(this,2));
            } catch (Exception e) {
                ExceptionLogger.getLogger(getClass()).logException(e);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener only schedules tag setup; returning false from both callbacks lets Glide
        // still set the drawable or error image on selectedImage.
        glideManager
                .load(image.path)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // When attached, setup is posted with kind 0, which checks attachment
                        // again when it runs; otherwise the flag defers setup to onAttach.
                        if(isAdded() && activity != null) {
                            handler.postDelayed(new DelayedTagSetupTask(ImageViewFragment.this, 0), 100L);
                        } else {
                            imageReady = true;
                        }
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(selectedImage);
    }

    @Override
    public void fragIsVisible() {
        super.fragIsVisible();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void addTagViews() {
        try {
            if (photos != null && photos.getTagList() != null)
            for (TagsSummary item : photos.getTagList()) {
                tagView = tagsUtil.addStandaloneTag(item);
                photos.getTagList();
                tagView.setOnClickListener(new ActionClickListener(this,item,14));
            }
        } catch (Exception e) {
            ExceptionLogger.getLogger(getClass()).logException(e);
        }
    }
}
