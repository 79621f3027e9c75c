/*
 * A Runnable that ImageViewFragment posts 100 ms after its image is ready or after it is attached
 * again. When it runs, it builds the fragment's AddTagsUtil over its content layout and image,
 * then draws the stored tags. Kind 0 comes from the image-ready callback and checks again that the
 * fragment is added, because it may have been detached during the delay.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview;

import com.sybenor.bucketlist.utils.AddTagsUtil;

public final class DelayedTagSetupTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTagSetupTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                // Image finished loading: the fragment may have been detached in the meantime
                ImageViewFragment fragment = (ImageViewFragment) this.target;
                if (!fragment.isAdded()) {
                    // Leaves the setup to onAttach, which posts kind 1 when this flag is set.
                    fragment.imageReady = Boolean.TRUE;
                } else {
                    fragment.tagsUtil = new AddTagsUtil(fragment.requireContext(), fragment.contentLayout,
                            fragment.selectedImage, null);
                    fragment.addTagViews();
                }
                return;
            }
            default: {
                ImageViewFragment fragment = (ImageViewFragment) this.target;
                // requireContext throws if the fragment is not attached when this runs.
                fragment.tagsUtil = new AddTagsUtil(fragment.requireContext(), fragment.contentLayout,
                        fragment.selectedImage, null);
                fragment.addTagViews();
                return;
            }
        }
    }
}
