/*
 * Lets the user pick photos or videos from the device's shared media, or shoot a new one, and
 * passes the chosen file paths on. The spinner drives the flow: each selection checks storage
 * access, loads MediaStore rows into mediaItems and builds a new GalleryAdapter2 whose capture
 * callback launches the camera. Permission replies come back through onRequestPermissionsResult
 * and camera results through onActivityResult. Both picking and capturing end in the same
 * three-way routing on the launch extras. mediaType, adapter and mediaItems are shared by all of
 * these paths and are reassigned whenever the mode changes.
 */
package com.sybenor.bucketlist.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.GalleryAdapter2;
import com.sybenor.bucketlist.model.MediaItem;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements GalleryAdapter2.CountListener so the adapter can report the selected count back here
 * and show or hide the next button.
 */
public class PhoneGalleryactivity extends AppCompatActivity implements GalleryAdapter2.CountListener {
    ArrayList<MediaItem> mediaItems;
    private static final String TAG = PhoneGalleryactivity.class.getSimpleName();
    /**
     * Read by the back handlers, by the permission reply and by the routing as the source value;
     * the spinner and the capture results switch it.
     */
    int mediaType = 1; //1 for image 4 for video always
    public static Integer loadCount = 0;
    private GalleryAdapter2 adapter;
    Bundle extras;
    LinearLayout mainLayout;
    /**
     * Stays 0 unless the launch extras carry a nonzero maxNoOfImages, and is passed unchanged to
     * every GalleryAdapter2 built here.
     */
    int maxImages = 0;
    int spinnerSelections = 0;
    int selectedCount = 0;
    RelativeLayout mainLiniLayout;
    Spinner filterSpinner;
    private int retryCount = 0;
    /**
     * Becomes 1 only after a storage request with code 2000 is granted; loadImages builds and
     * attaches its own adapter only in that state.
     */
    private Integer storageGranted = 0;
    /**
     * Static so the view can be reached from outside this activity instance; it holds a reference
     * to the last created layout until replaced or that activity is destroyed.
     */
    public static MyTextView_Roboto_Bold nextButton;
    private static RecyclerView galleryGrid;
    private static int lastMode = 0;
    /**
     * Holds the instance that last ran onCreate; onDestroy compares against it before clearing the
     * static views.
     */
    private static Context activeContext;
    private static int storageRequestCode = 2000;
    ProgressBar progressBar;
    Intent intent;
    /**
     * Counters reachable without an instance; onStop sets selectedImages and selectedVideos back
     * to 0 each time the activity stops, and leaves selectedItems as it is.
     */
    public static int selectedImages;
    public static int selectedVideos;
    public static int selectedItems;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_gallery);
        activeContext = this;
        mediaType = 1;
        intent = getIntent();
        extras = intent.getExtras();
        if (extras != null) {
            // getInt returns 0 for a missing key, so a missing or zero value leaves maxImages at
            // 0.
            if (extras.getInt("maxNoOfImages") != 0)
                maxImages = extras.getInt("maxNoOfImages");
        }
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        mainLiniLayout = (RelativeLayout) findViewById(R.id.main_lini_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        // Overwrites any static reference an earlier instance left, which is why onDestroy checks
        // activeContext before clearing it.
        nextButton = (MyTextView_Roboto_Bold) findViewById(R.id.next_text);
        nextButton.setEnabled(true);
        filterSpinner = (Spinner) findViewById(R.id.spinner);
        galleryGrid = (RecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag and name lists on MainApplication are both replaced with empty lists
                // before the discard dialog appears.
                MainApplication.tagList = new ArrayList<>();
                MainApplication.nameList = new ArrayList<>();
                // Passes 4 to the dialog in image mode and 1 in any other mode; onBackPressed
                // makes the same choice.
                if (mediaType != 1)
                    MainApplication.showDiscardDialog(PhoneGalleryactivity.this, 1).show();
                else
                    MainApplication.showDiscardDialog(PhoneGalleryactivity.this, 4).show();
            }
        });
        // Labels are fixed: index 0 is images and index 1 is videos, and onItemSelected branches
        // on the index alone. mediaType was just set to 1, so the video label is always added.
        List<String> spinnerList = new ArrayList<String>();
        spinnerList.add("All Images");
        if (mediaType == 1 || mediaType == 4)
            spinnerList.add("All Videos");
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(dataAdapter);
        galleryGrid.setHasFixedSize(true);
        // Three fixed columns, scrolling vertically.
        GridLayoutManager staggeredLayoutManager2 = new GridLayoutManager(this, 3);
        staggeredLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        galleryGrid.setLayoutManager(staggeredLayoutManager2);
        mediaItems = new ArrayList<>();

        // Every selection builds a new adapter, and the next button reads imagePaths from
        // whichever adapter is current.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MainApplication.tagList = new ArrayList<>();

                MainApplication.tagList = new ArrayList<>();
                if (position == 0) {
                    // The check runs before the adapter is built. With access already granted,
                    // loadImages reassigns mediaItems and the adapter created below wraps that new
                    // list. Without access, the request goes out, the adapter wraps the list
                    // mediaItems already holds, and the permission reply reloads the images.
                    checkPermissionForImages();
                    mediaType = 1;
                    adapter = new GalleryAdapter2(maxImages, mediaItems, PhoneGalleryactivity.this, mediaType, new GalleryAdapter2.CaptureListener() {
                        @Override
                        public void onCapture() {
                            MainApplication.tagList = new ArrayList<>();
                            // Below API 23 permissions are granted at install, so the capture
                            // starts without a runtime check.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if ((checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // resolveActivity returns null when no installed app handles
                                    // the capture intent, and then nothing is launched.
                                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                        // Request code 1888 sends the result to saveCapturedImage
                                        // in onActivityResult.
                                        startActivityForResult(takePictureIntent, 1888);
                                    }
                                } else {
                                    // Code 100 makes onRequestPermissionsResult start the image
                                    // capture once CAMERA, the first permission requested, is
                                    // granted.
                                    requestPermissions(new String[]{Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                                }
                            } else {
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(takePictureIntent, 1888);
                                }
                            }
                        }
                    });

                    galleryGrid.setAdapter(adapter);


                } else {
                    // mediaType becomes 4 only after this call, but the permission reply arrives
                    // later, so onRequestPermissionsResult already sees 4 and replays this branch
                    // through the listener.
                    checkPermissionForVideos();
                    mediaType = 4;
                    adapter = new GalleryAdapter2(maxImages, mediaItems, PhoneGalleryactivity.this, mediaType,
                            new GalleryAdapter2.CaptureListener() {
                                @Override
                                public void onCapture() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if ((checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                                                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                            if (intent.resolveActivity(getPackageManager()) != null) {
                                                // Code 2800 sends the result to the video path
                                                // lookup in onActivityResult.
                                                startActivityForResult(intent, 2800);
                                            }
                                        } else {
                                            // Code 200 makes the permission reply start a video
                                            // capture when CAMERA, the first entry, is granted.
                                            requestPermissions(new String[]{Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
                                        }
                                    } else {
                                        // Below API 23 this branch launches a video capture with
                                        // code 2800, matching the spinner's video mode.
                                        Intent takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                            startActivityForResult(takePictureIntent, 2800);
                                        }
                                    }
                                }
                            });
                    galleryGrid.setAdapter(adapter);

                }
                // Also counts the replays that onRequestPermissionsResult makes through this
                // listener.
                spinnerSelections++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three routes. With directEntryToGallery and a bucket_id, go to
                // BucketDetailsActivity with the incoming extras plus flag 3. With
                // directEntryToGallery but no bucket_id, go to AddFlowPickBucket with a new
                // bundle. Otherwise return the paths to the caller under result code 6.
                // deliverResult repeats this routing for captured files.
                if (intent.getExtras() != null && intent.getExtras().getBoolean("directEntryToGallery")) {
                    if (intent.getExtras().getString("bucket_id") != null) {
                        Intent intent = new Intent(PhoneGalleryactivity.this, BucketDetailsActivity.class);
                        Bundle b = getIntent().getExtras();
                        b.putStringArrayList("galleryImagesList", adapter.imagePaths);
                        b.putInt("flagForEntryInBucketDetailActivity", 3);
                        b.putInt("source", mediaType);
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(PhoneGalleryactivity.this, AddFlowPickBucket.class);
                        Bundle b = new Bundle();
                        b.putStringArrayList("galleryImagesList", adapter.imagePaths);
                        b.putInt("source", mediaType);
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    Intent intent = new Intent(PhoneGalleryactivity.this, BucketDetailsActivity.class);
                    Bundle b = new Bundle();
                    b.putStringArrayList("galleryImagesList", adapter.imagePaths);
                    b.putInt("source", mediaType);
                    intent.putExtras(b);
                    setResult(6, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Reads the path of every image in MediaStore's external content, newest first by datetaken,
     * into a new mediaItems list. The adapter is rebuilt here only after a storage grant
     * (storageGranted 1); otherwise the current adapter, if there is one, is only notified. A null
     * cursor surfaces as a NullPointerException at the column lookup, which is caught before
     * mediaItems is reassigned.
     */
    @SuppressLint("InlinedApi")
    public void loadImages() {
        try {
            Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,};
            Cursor cursor = getContentResolver().query(allImagesuri, projection, null, null, "datetaken DESC");
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            mediaItems = new ArrayList<>();
            // first entry is an empty placeholder item
            MediaItem itemI = new MediaItem();
            mediaItems.add(itemI);
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                String absolutePathOfImage = cursor.getString(column_index_data);
                String[] bktNameArr;
                // The name is the last path segment: /storage/emulated/0/DCIM/a.jpg splits into
                // six parts, and index 5 gives a.jpg.
                bktNameArr = absolutePathOfImage.split("/");
                int index = bktNameArr.length;
                item.setPath(absolutePathOfImage);
                item.setName(bktNameArr[index - 1]);
                mediaItems.add(item);
            }
            cursor.close();
            if (storageGranted == 1) {
                // This adapter's capture callback always takes the photo route, code 1888 or
                // permission code 100, and checks permissions with no SDK test, which the NewApi
                // suppression allows.
                adapter = new GalleryAdapter2(maxImages, mediaItems, this, mediaType, new GalleryAdapter2.CaptureListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onCapture() {
                        MainApplication.tagList = new ArrayList<>();
                        if ((checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(takePictureIntent, 1888);
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                        }
                    }
                });

                galleryGrid.setAdapter(adapter);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for storage access with code 2000 when it is missing; on a grant,
     * onRequestPermissionsResult loads the media for the spinner's current mode.
     */
    public void checkPermissionForImages() {
        int result = ActivityCompat.checkSelfPermission(PhoneGalleryactivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            // Only READ_EXTERNAL_STORAGE is checked; when it is missing below API 23, nothing is
            // requested and nothing loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
            }
        } else {
            loadImages();
        }
    }

    /**
     * Same check and same request code 2000 as checkPermissionForImages.
     * onRequestPermissionsResult tells the two apart only by mediaType, which the spinner sets to
     * 4 before the reply arrives.
     */
    public void checkPermissionForVideos() {
        int result = ActivityCompat.checkSelfPermission(PhoneGalleryactivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
            }
        } else {
            loadVideos();
        }
    }

    /**
     * Called by the adapter with the selected count: any positive count shows the next button, and
     * zero hides it.
     */
    @Override
    public void updateNextButton(int imagesSelected) {
        if (imagesSelected > 0) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads MediaStore video rows into a new mediaItems list, newest first by datetaken, the same
     * way loadImages does. It never builds an adapter and only notifies the current one. In the
     * spinner's video branch the new adapter is built right after this returns, over the list
     * assigned here. A null cursor or a null adapter raises a NullPointerException, which is
     * caught.
     */
    @SuppressLint("InlinedApi")
    public void loadVideos() {
        try {
            Uri allImagesuri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,};
            Cursor cursor = getContentResolver().query(allImagesuri, projection, null, null, "datetaken DESC");
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            mediaItems = new ArrayList<>();
            MediaItem itemI = new MediaItem();
            mediaItems.add(itemI);
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                String absolutePathOfImage = cursor.getString(column_index_data);
                String[] bktNameArr;
                bktNameArr = absolutePathOfImage.split("/");
                int index = bktNameArr.length;
                item.setPath(absolutePathOfImage);
                item.setName(bktNameArr[index - 1]);
                mediaItems.add(item);
            }
            cursor.close();
            adapter.notifyDataSetChanged();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the same discard dialog as the back button, but tagList and nameList are not reset
     * here.
     */
    @Override
    public void onBackPressed() {
        if (mediaType != 1)
            MainApplication.showDiscardDialog(this, 1).show();
        else
            MainApplication.showDiscardDialog(this, 4).show();
    }

    /**
     * Takes the bitmap the camera app returns in the data extra and writes it as JPEG at quality
     * 90 to a file named from the current milliseconds plus .jpg at the external storage root. It
     * then delivers that single path. A null bitmap or a failed write returns without delivering
     * anything and without finishing the activity.
     */
    private void saveCapturedImage(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (thumbnail != null) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File destination = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");
            String imagepath = destination.toString();
            FileOutputStream fo = null;
            try {
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (fo != null) {
                    try {
                        fo.close();
                    } catch (IOException ignored) {
                    }
                }
                return;
            }
            // The path is delivered only when the write succeeded.
            progressBar.setVisibility(View.VISIBLE);
            // Captured photos are always delivered as images, whatever mode the spinner is in.
            mediaType = 1;
            ArrayList<String> s = new ArrayList<>();
            s.add(destination.toString());
            deliverResult(s);
        }
    }

    /**
     * Routes a list of paths exactly as the next button does, using mediaType as the source; every
     * branch finishes this activity.
     */
    public void deliverResult(ArrayList<String> images) {
        Log.d("sjkcnsjk", "1");
        if (intent.getExtras() != null && intent.getExtras().getBoolean("directEntryToGallery")) {
            Log.d("sjkcnsjk", "2");
            if (intent.getExtras().getString("bucket_id") != null) {
                Log.d("sjkcnsjk", "3");
                Intent intent = new Intent(PhoneGalleryactivity.this, BucketDetailsActivity.class);
                // This branch keeps the launch extras, bucket_id included, and adds the list, flag
                // 3 and the source.
                Bundle b = getIntent().getExtras();
                b.putStringArrayList("galleryImagesList", images);
                b.putInt("flagForEntryInBucketDetailActivity", 3);
                b.putInt("source", mediaType);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            } else {
                Log.d("sjkcnsjk", "4");
                Intent intent = new Intent(PhoneGalleryactivity.this, AddFlowPickBucket.class);
                Bundle b = new Bundle();
                b.putStringArrayList("galleryImagesList", images);
                b.putInt("source", mediaType);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            }

        } else {
            Log.d("sjkcnsjk", "5");
            Intent intent = new Intent(PhoneGalleryactivity.this, BucketDetailsActivity.class);
            Bundle b = new Bundle();
            b.putStringArrayList("galleryImagesList", images);
            b.putInt("source", mediaType);
            intent.putExtras(b);
            setResult(6, intent);
            finish();
        }

    }

    /**
     * Looks up the DATA column of the first row for a content URI. It returns null when the query
     * gives no cursor, the column is absent or there are no rows.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled capture, are ignored and the grid
        // stays open.
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {
            saveCapturedImage(data);
        }
        if (requestCode == 2800 && resultCode == Activity.RESULT_OK) {
            //Video processing
            Uri uri = data.getData();
            String path = getRealPathFromUri(uri);
            // When no path can be resolved, nothing is delivered and the activity stays open.
            if (path == null) {
                return;
            }
            ArrayList<String> s = new ArrayList<>();
            s.add(path);
            // Set before deliverResult so the source is recorded as video.
            mediaType = 4;
            deliverResult(s);
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        selectedImages = 0;
        selectedVideos = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that set activeContext clears the statics, so destroying an older
        // instance after a newer one has started leaves the newer views in place.
        if (activeContext == this) {
            activeContext = null;
            nextButton = null;
            galleryGrid = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked: READ_EXTERNAL_STORAGE for code 2000, CAMERA for codes
        // 100 and 200. An empty array, as on a cancelled request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 2000 && granted) {
            storageGranted = 1;
            // Video mode replays the spinner's video branch with position 1, which reloads the
            // videos and rebuilds the adapter. Otherwise loadImages runs with storageGranted now 1
            // and attaches a new adapter itself.
            if (mediaType == 4) {
                filterSpinner.getOnItemSelectedListener().onItemSelected(filterSpinner, null, 1, 1);
            } else {
                loadImages();
            }
        } else {
            Log.e(TAG, "onRequestPermissionsResult:permission not fro storage ");
        }
        // A granted capture request starts the camera directly, with the same result codes the
        // capture callbacks use.
        if (requestCode == 100 && granted) {
            //trigger capture
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, 1888);
        } else if (requestCode == 200 && granted) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(intent, 2800);
        }
    }

}
