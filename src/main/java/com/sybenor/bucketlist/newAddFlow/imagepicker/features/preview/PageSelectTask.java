/*
 * Runs on the UI thread when the preview pager selects a page. It sets the owner's currentIndex to
 * position and shows the crop button only when that image has no tags. It then marks only that
 * image selected and rebinds every tab's custom view through ImagePreviewViewHolder with the
 * owner's tag listener and Glide manager.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview;

import android.view.View;

import com.sybenor.bucketlist.models.local.LocalTaggedPhotos;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;
import com.sybenor.bucketlist.newAddFlow.imagepicker.view.ImagePreviewViewHolder;

public final class PageSelectTask implements Runnable {

  public final ImagePreviewFragment owner;
  public final int position;

  public PageSelectTask(ImagePreviewFragment owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void run() {
    ImagePreviewFragment fragment = owner;
    fragment.currentIndex = position;
    // taggedPhotos must hold an entry for position; loadTaggedPhotos gives one to each index.
    int size = ((LocalTaggedPhotos) fragment.taggedPhotos.get(position)).getTagList().size();
    if (size > 0) {
      fragment.cropButton.setVisibility(View.GONE);
    } else {
      fragment.cropButton.setVisibility(View.VISIBLE);
    }

    for (int index = 0; index < fragment.images.size(); index++) {
      if (index != fragment.currentIndex)
        fragment.images.get(index).selected = false;
    }
    fragment.images.get(fragment.currentIndex).selected = true;

    // Rebind every tab so the selected state shows on the current page only
    for (int index = 0; index < fragment.images.size(); index++) {
      Image image = fragment.images.get(index);
      // Assumes one tab per image; a missing tab makes getTabAt return null, and the call throws.
      View view = fragment.tabLayout.getTabAt(index).getCustomView();
      ImagePreviewViewHolder customHolder = new ImagePreviewViewHolder(view);
      fragment.images.size();
      customHolder.bind(image, fragment.tagListener, fragment.glideManager, index);
      fragment.tabLayout.getTabAt(index).setCustomView(view);
    }
  }
}
