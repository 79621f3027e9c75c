/*
 * Queries the MediaStore for images, and optionally videos, and hands the result to the presenter.
 * A caller builds an ImageLoadRunnable with filter flags and a listener, then runs it. run picks
 * the table and selection and walks the cursor from newest added to oldest. It drops empty,
 * excluded or unwanted GIF rows and builds Image objects, plus Folder buckets sorted by date when
 * grouping. The result, or an error on a null cursor, is posted through the presenter's handler,
 * so the listener must be an ImagePickerLoadListener.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.fileloader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerPresenter;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerLoadListener;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.LoadErrorTask;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.LoadSuccessTask;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.PostToPresenterTask;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.common.ImageLoaderListener;
import com.sybenor.bucketlist.newAddFlow.imagepicker.helper.ImagePickerUtils;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Folder;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class DefaultImageFileLoader {

  public ExecutorService executor;

  /**
   * run reads columns by index from this array even for image queries. Indices 0 to 4 must
   * therefore name the same columns as imageProjection, and DURATION must stay last.
   */
  public final String[] videoProjection =
      { MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
          MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED,
          MediaStore.Video.Media.DURATION };
  /**
   * Has no DURATION column, which is why run reads a duration only when videos were queried.
   */
  public final String[] imageProjection =
      { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
          MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED,
          };

  public Context context;

  public DefaultImageFileLoader(Context context) {
    // Keeps the application context rather than the one passed in, so the loader does not hold a
    // shorter-lived context.
    this.context = context.getApplicationContext();
  }

  public class ImageLoadRunnable implements Runnable {

    public boolean groupByFolder;
    public boolean includeVideo;
    public boolean includeGifs;
    public boolean videoOnly;
    public List<File> excludedFiles;
    public ImageLoaderListener listener;

    public ImageLoadRunnable(boolean groupByFolder, boolean videoOnly, boolean includeVideo,
        boolean includeGifs, List<File> excludedFiles, ImageLoaderListener listener) {

      this.groupByFolder = groupByFolder;
      this.includeVideo = includeVideo;
      this.includeGifs = includeGifs;
      this.videoOnly = videoOnly;
      this.excludedFiles = excludedFiles;
      this.listener = listener;
    }

    /**
     * The Files table is used whenever videos are wanted, because it holds both images and videos.
     * Otherwise the images table is used.
     */
    public final Uri contentUri() {
      if (videoOnly || includeVideo) {
        return MediaStore.Files.getContentUri("external");
      } else {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      }
    }

    @Override public void run() {
      Cursor cursor = null;
      // The selection is video only when videoOnly is set, and image OR video when includeVideo is
      // set. Rows are sorted by DATE_ADDED ascending.
      if (videoOnly || includeVideo) {
        cursor = context.getContentResolver()
            .query(contentUri(), videoProjection,
                videoOnly ? MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    : (includeVideo ? MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                            + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                            + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                            + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : null), null,
                MediaStore.Video.Media.DATE_ADDED);
      } else {
        // Both flags are false here, so the selection evaluates to null and all rows of the images
        // table are returned.
        cursor = context.getContentResolver()
            .query(contentUri(), imageProjection, videoOnly ? MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    : (includeVideo ? MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                            + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                            + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                            + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : null), null,
                MediaStore.Video.Media.DATE_ADDED);
      }
      // A null cursor is reported as a load error on the presenter's handler, and nothing else is
      // built.
      if (cursor == null) {
        ImagePickerLoadListener presenterListener = (ImagePickerLoadListener) listener;
        ImagePickerPresenter presenter = presenterListener.presenter;
        LoadErrorTask errorTask = new LoadErrorTask(presenterListener, new NullPointerException());
        presenter.handler.post(new PostToPresenterTask(presenter, errorTask));
        return;
      }
      ArrayList<Image> imageList = new ArrayList<>();
      Map<String, Folder> folderMap = groupByFolder ? new HashMap<>() : null;

      // Walking from the last row to the first gives newest-added first.
      if (cursor.moveToLast()) {
        do {
          // Index 2 is the DATA column in both projections, so this also works for image-only
          // queries.
          String path = cursor.getString(cursor.getColumnIndex(videoProjection[2]));

          File file = null;
          if (path != null && !path.isEmpty()) {
            try {
              file = new File(path);
            } catch (Exception e) {
              file = null;
            }
          }

          // Rows with no usable path, an excluded file or, unless includeGifs is set, a gif
          // extension are skipped.
          if (file == null
              || (excludedFiles != null && excludedFiles.contains(file))
              || !includeGifs && ImagePickerUtils.getExtension(path).equalsIgnoreCase("gif")) {
            continue;
          }

          long id = cursor.getLong(cursor.getColumnIndex(videoProjection[0]));
          String name = cursor.getString(cursor.getColumnIndex(videoProjection[1]));
          String bucket = cursor.getString(cursor.getColumnIndex(videoProjection[3]));
          long mDate = cursor.getLong(cursor.getColumnIndex(videoProjection[4]));
          // Image-only queries have no DURATION column, so the duration falls back to 0.
          long duration = videoOnly || includeVideo ? cursor.getLong(cursor.getColumnIndex(videoProjection[5])) : 0;

          Image image = new Image(id, name, path, mDate, duration);
          imageList.add(image);

          if (folderMap != null) {
            // Folders are keyed by bucket name. The first row met for a bucket, which is its
            // latest added, sets the folder's date.
            Folder folder = folderMap.get(bucket);
            if (folder == null) {
              folder = new Folder(bucket, mDate);
              folderMap.put(bucket, folder);
            }

            folder.images.add(image);
          }
        } while (cursor.moveToPrevious());
      }

      cursor.close();

      // Stays null when grouping is off, and the success task receives that null.
      ArrayList<Folder> folderList = null;
      if (folderMap != null) {
        folderList = new ArrayList<>(folderMap.values());
        // Sorts folders by modifiedDate, newest first. Folders with equal dates compare as 0 and
        // keep their HashMap order.
        Collections.sort(folderList, new Comparator<Folder>() {
          @Override public int compare(Folder folder, Folder folder2) {
            int c;
            c = folder.modifiedDate > folder2.modifiedDate ? -1
                : (folder.modifiedDate < folder2.modifiedDate ? 1 : 0);
            if (c == 0) {
              c = folder.modifiedDate > folder2.modifiedDate ? -1
                  : (folder.modifiedDate < folder2.modifiedDate ? 1 : 0);
            }
            return c;
          }
        });
      }

      // The result is posted to the presenter's handler rather than delivered directly, so the
      // presenter receives it on that handler's thread.
      ImagePickerLoadListener presenterListener = (ImagePickerLoadListener) listener;
      ImagePickerPresenter presenter = presenterListener.presenter;
      LoadSuccessTask successTask = new LoadSuccessTask(presenterListener, presenterListener.isFolderMode,
          folderList, imageList);
      presenter.handler.post(new PostToPresenterTask(presenter, successTask));
    }
  }
}
