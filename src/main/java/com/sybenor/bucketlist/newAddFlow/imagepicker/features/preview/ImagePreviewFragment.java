/*
 * Shows the picked images in a ViewPager, one ImageViewFragment per image, with a thumbnail tab
 * strip, and tracks which images carry tags so that Done appears once any image is tagged.
 * bindViews wires the views and click listeners, loadTaggedPhotos builds one LocalTaggedPhotos
 * entry per index, and setupPager rebuilds the adapter. A page change runs PageSelectTask, which
 * moves currentIndex, while setImageTag and updateTaggedPhotos edit the entry at currentIndex.
 * images, taggedPhotos and fragments are shared by index with the pager and tasks, and images must
 * be set before the view is created.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.tabs.TabLayout;
import com.uxcam.UXCam;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.BaseFragment;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;
import com.sybenor.bucketlist.utils.Analytics;
import com.sybenor.bucketlist.utils.ExceptionLogger;
import com.sybenor.bucketlist.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.preview.PreviewClickListener;
import app.preview.PreviewTagListener;

import errorreport.ChipSelectionTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePreviewFragment extends BaseFragment {

  public TabLayout tabLayout;
  public ViewPager viewPager;

  public TagImagePagerAdapter pagerAdapter;

  public TextView doneLabel;
  public View addButton, cropButton;
  public static String TAG = "ImagePreviewFragment";

  /**
   * Mirrors the Done label's visibility; only setDoneVisible writes it.
   */
  public Boolean doneVisible = false;
  public RequestManager glideManager;


  /**
   * Filled by the adapter's getItem; updateTaggedPhotos casts the entry at currentIndex to
   * ImageViewFragment and needs it present.
   */
  public SparseArray<Fragment> fragments;
  /**
   * Raw map from Integer page index to LocalTaggedPhotos, with one entry per image after
   * loadTaggedPhotos.
   */
  public HashMap taggedPhotos;
  /**
   * Set by PageSelectTask, edited by setImageTag and updateTaggedPhotos, and restored on the pager
   * after each rebuild.
   */
  public int currentIndex;
  /**
   * Number of images with at least one tag; updateTaggedPhotos recomputes it from zero.
   */
  public int tagCount = 0;

  /**
   * Must be assigned and non-empty before onCreateView, because loadTaggedPhotos reads index 0.
   */
  public List<Image> images;

  public PreviewTagListener tagListener;

  private ViewPager.OnPageChangeListener pageChangeListener;


  public ImagePreviewFragment() {

  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The Glide manager is bound to this fragment and handed to each tab's view holder in
    // PageSelectTask.
    glideManager = Glide.with(this);
    fragments = new SparseArray<>();
    activity = getActivity();
  }



  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_preview_image, container, false);

    // Views and listeners are bound only while the host activity is alive; binding errors are
    // logged, not thrown.
    if(Utility.isActivityAlive(getActivity())) {
      final Handler handler = new Handler();
      try {
        bindViews(view);
      } catch (Exception e) {
        ExceptionLogger.getLogger(getClass()).logException(e);
      }
    }
    return view;
  }

  public final void bindViews(View view) {

    doneLabel = view.findViewById(R.id.tv_done);
    addButton = view.findViewById(R.id.ib_add);

    cropButton = view.findViewById(R.id.ib_crop);
    tabLayout = view.findViewById(R.id.tabLayout);
    viewPager = view.findViewById(R.id.viewPager);
    Button btnCrop = view.findViewById(R.id.btnCrop);

    cropButton.setVisibility(View.VISIBLE);
    // Done stays hidden until updateTaggedPhotos finds a tagged image.
    setDoneVisible(false);

    // Each button gets its own action code, and the listener gets this fragment to act on.
    cropButton.setOnClickListener(new PreviewClickListener(this, 0));

    doneLabel.setOnClickListener(new PreviewClickListener(this, 1));

    addButton.setOnClickListener(new PreviewClickListener(this, 2));

    tagListener = new PreviewTagListener(this);

    // The map must exist before setupPager, because the adapter's getItem reads taggedPhotos by
    // position.
    loadTaggedPhotos();
    setupPager();
  }


  /**
   * Marks only the first image selected and gives each index an entry with an empty tag list and
   * that image's path. For example, three images give keys 0, 1 and 2, with currentIndex 0.
   */
  public final void loadTaggedPhotos() {
    taggedPhotos = new HashMap();
    currentIndex = 0;

    for (int i = 0; i < images.size(); i++) {
      if (i != 0)
        images.get(i).selected = false;
      LocalTaggedPhotos tPhoto = new LocalTaggedPhotos(images.get(i), new ArrayList<>(), images.get(i).path);
      taggedPhotos.put(i, tPhoto);
    }
    images.get(0).selected = true;

  }

  /**
   * Replaces the current image's path and gives that index a fresh entry with an empty tag list,
   * so tags already stored for it are dropped. It then rebuilds the pager so the page loads the
   * new path.
   */
  public final void setImageTag(String path) {
    images.get(currentIndex).path = path;
    LocalTaggedPhotos tPhoto = new LocalTaggedPhotos(images.get(currentIndex), new ArrayList<>(), images.get(currentIndex).path);
    taggedPhotos.put(currentIndex, tPhoto);
    setupPager();
  }
  /**
   * showDone is unboxed, so it must not be null.
   */
  public final void setDoneVisible(Boolean showDone) {
    if (showDone) {
      doneVisible = true;
      this.doneLabel.setVisibility(View.VISIBLE);
    } else {
      doneVisible = false;
      this.doneLabel.setVisibility(View.GONE);
    }
  }


  /* Setup Methods ********************************************************************************** */

  public final void setupPager() {
    // Each call builds a new adapter and replaces the previous page-change listener on the ViewPager.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // The new adapter starts with no saved pages, so getItem runs again for each page and
          // overwrites that position in fragments.
          pagerAdapter = new TagImagePagerAdapter(getChildFragmentManager());
          viewPager.setAdapter(pagerAdapter);
          // Keeps up to five pages on each side of the current one alive.
          viewPager.setOffscreenPageLimit(5);
          // If the old listener stayed, every rebuild would add another, and one page change would
          // run PageSelectTask several times.
          if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
          }
          pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int pixels) {

            }

            @Override
            public void onPageSelected(int position) {
              activity.runOnUiThread(new PageSelectTask(ImagePreviewFragment.this, position));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
          };
          viewPager.addOnPageChangeListener(pageChangeListener);

          // A new adapter starts at page 0, so this restores the previous page after 200 ms; a
          // nonzero index causes a page change, which runs PageSelectTask.
          new Handler().postDelayed(() -> {
            viewPager.setCurrentItem(currentIndex);
          },200);

          // Creates one tab per adapter page; PageSelectTask later reads these tabs by index.
          tabLayout.setupWithViewPager(viewPager);
          activity.runOnUiThread(new ChipSelectionTask(ImagePreviewFragment.this,tabLayout,26));

        } catch (Exception e) {
          ExceptionLogger.getLogger(getClass()).logException(e);
        }
      }
    });

  }



  /**
   * Pages come straight from images and taggedPhotos by position.
   */
  public class TagImagePagerAdapter extends FragmentStatePagerAdapter {

    public TagImagePagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public int getCount() {
      return images.size();
    }

    @Override
    public Fragment getItem(int position) {
      Image image = images.get(position);
      LocalTaggedPhotos photos = (LocalTaggedPhotos) taggedPhotos.get(position);
      ImageViewFragment fragment = new ImageViewFragment();
      fragment.image = image;
      fragment.photos = photos;
      // Replaces any earlier fragment at this position, so fragments follows the instance the
      // pager last asked for.
      fragments.put(position, fragment);
      return fragments.get(position);
    }

  }

  /**
   * Applies a tag edit to the page at currentIndex. The page's selectedTag is first removed from
   * the stored list. A non-null tTag has its tags appended, becomes the page's photos and is drawn
   * again; null only removes the selection. Done is then set by counting the tagged images: for
   * example, tags on images 0 and 2 of three give tagCount 2, and Done shows.
   */
  public final void updateTaggedPhotos(LocalTaggedPhotos tTag) {
    tagCount = 0;
    LocalTaggedPhotos tPhoto = (LocalTaggedPhotos) taggedPhotos.get(currentIndex);
    if (tPhoto.getTagList().contains(((ImageViewFragment) fragments.get(currentIndex)).selectedTag)) {
      tPhoto.getTagList().remove(((ImageViewFragment) fragments.get(currentIndex)).selectedTag);
    }

    if (tTag != null) {
      ((LocalTaggedPhotos) taggedPhotos.get(currentIndex)).getTagList().addAll(tTag.getTagList());
      ImageViewFragment fragment = (ImageViewFragment) fragments.get(currentIndex);
      View overlay = fragment.overlayView;
      // Removal goes through tagsUtil, which DelayedTagSetupTask must already have set for this
      // page.
      if (overlay != null) {
        fragment.tagsUtil.removeBrandView(overlay);
        fragment.overlayView = null;
      }
      fragment.photos = tTag;
      fragment.addTagViews();
    } else {
      ImageViewFragment fragment = (ImageViewFragment) fragments.get(currentIndex);
      View overlay = fragment.overlayView;
      if (overlay != null) {
        fragment.tagsUtil.removeBrandView(overlay);
        fragment.overlayView = null;
      }
      tPhoto.getTagList().remove(((ImageViewFragment) fragments.get(currentIndex)).selectedTag);
    }
    // loadTaggedPhotos fills every index from 0 to size minus 1, so each get(i) finds an entry.
    for (int i = 0; i < taggedPhotos.size(); i++) {

      if (((LocalTaggedPhotos) taggedPhotos.get(i)).getTagList().size() != 0) {
        tagCount = tagCount + 1;
      }
    }

    if(tagCount > 0) {
      setDoneVisible(true);
    } else {
      setDoneVisible(false);
    }

  }

  /**
   * Reports the screen view to the host activity and to analytics, hides the crop button when the
   * current image has tags, and hides the keyboard. The host activity must implement
   * SybenorEventListener, or the cast throws.
   */
  @Override
  public void fragIsVisible() {
    super.fragIsVisible();
    UXCam.tagScreenName(TAG);
    try {

      JSONObject object = new JSONObject();
      object.put("SCREEN_NAME", "IMAGE_PREVIEW");
      ArrayList<Object> data = new ArrayList<>();
      data.add("SHOW_SCREEN");
      data.add(object.toString());
      ((SybenorEventListener)activity).onEvent(276, data);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Analytics.trackEvent("SHOW_SCREEN", "IMAGE_PREVIEW");

    // Only hides the crop button here; PageSelectTask sets it again on each page change.
    LocalTaggedPhotos photo = (LocalTaggedPhotos) taggedPhotos.get(currentIndex);
    if (photo.getTagList().size() > 0) {
      cropButton.setVisibility(View.GONE);
    }

    Utility.hideKeyboard(getContext(), getView());
  }
}
