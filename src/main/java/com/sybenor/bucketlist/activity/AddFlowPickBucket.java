/*
 * Lets the user pick a bucket during an add flow and passes the choice on to
 * BucketDetailsActivity. On creation it requests the default bucket list and shows it in a
 * two-column grid whose first cell is an empty placeholder. Tapping that cell or the search box
 * opens CustomBucket for a result, and tapping any other cell sends that bucket's name, image, id
 * and creator on. Gallery image paths and a source type, when the launching intent supplied them,
 * are added to whatever is forwarded, and both ways of moving forward finish this activity. The
 * close button and the back press show a discard dialog instead of leaving directly.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.utils.RecyclerItemClickListener;
import com.sybenor.bucketlist.adapter.BucketAdapter;
import com.sybenor.bucketlist.model.Bucket;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyEditText_Roboto_Regular;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFlowPickBucket extends AppCompatActivity {

    MyEditText_Roboto_Regular searchBox;
    /**
     * Index 0 holds an empty placeholder Bucket, so grid positions equal list indices and real
     * buckets start at index 1.
     */
    ArrayList<Bucket> buckets;
    /**
     * The field belongs to this instance and holds the list view of this activity only.
     */
    private RecyclerView recyclerView;
    BucketAdapter adapter;
    private static final String TAG = AddFlowPickBucket.class.getSimpleName();
    /**
     * extras keeps the launching intent's bundle; resultExtras keeps the bundle CustomBucket
     * returns, which is forwarded after extra keys are added.
     */
    Bundle extras, resultExtras;
    private Context context;
    /**
     * Null unless the launching intent carried "galleryImagesList"; it is forwarded only when
     * non-null.
     */
    ArrayList<String> galleryImages;
    /**
     * Stays 0 unless the gallery list is present, because "source" is read only together with that
     * list.
     */
    int sourceType = 0;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_flow_pick_bucket);
        context = this;

        extras = getIntent().getExtras();
        searchBox = findViewById(R.id.search_bucket);
        recyclerView = findViewById(R.id.recyclerView);
        ImageView close = findViewById(R.id.backBtn);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same discard dialog as onBackPressed, so the close button and the
                // system back press behave alike.
                MainApplication.showDiscardDialog(AddFlowPickBucket.this, 2).show();
            }
        });

        recyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically.
        GridLayoutManager glm = new GridLayoutManager(this, 2);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        // loadBuckets is then given an empty query, which selects the default-list request; the
        // grid stays empty until that asynchronous call responds.
        recyclerView.setLayoutManager(glm);

        //Initialize Bucket List
        loadBuckets("");

        if(getIntent().getStringArrayListExtra("galleryImagesList")!=null){
            galleryImages = getIntent().getStringArrayListExtra("galleryImagesList");
            // getInt yields 0 when the "source" key is missing, matching the field's default.
            sourceType = getIntent().getExtras().getInt("source");
        }

        // Clicking the search box opens the custom bucket page
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is the only one onActivityResult handles, and it continues only
                // when CustomBucket returns result code 5.
                Intent intent = new Intent(AddFlowPickBucket.this, CustomBucket.class);
                intent.putExtra("page", "5");
                startActivityForResult(intent, 2);
                AnalyticsLogger.logSearchBucketClick(getApplicationContext());
            }
        });

        // First cell opens the custom bucket page, other cells open the bucket details page
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the placeholder cell, so it opens the custom bucket page instead
                // of reading the empty Bucket.
                if(position == 0){
                    Intent intent = new Intent(AddFlowPickBucket.this, CustomBucket.class);
                    intent.putExtra("page", "5");
                    startActivityForResult(intent, 2);

                }else{

                    Bundle bundle = new Bundle();
                    // position indexes buckets directly because the placeholder occupies index 0;
                    // for example, the third cell reads buckets.get(2).
                    bundle.putString("bucket_name", buckets.get(position).getBucketName());
                    bundle.putString("bucket_image", buckets.get(position).getBucketImage());
                    bundle.putString("bucket_id", buckets.get(position).getBucketId());
                    bundle.putString("created_by", buckets.get(position).getCreatedBy());
                    // The same flag value 2 is set on the custom-bucket path in onActivityResult,
                    // so the details page is entered the same way from both paths.
                    bundle.putInt("flagForEntryInBucketDetailActivity", 2);
                    if (galleryImages != null){
                        bundle.putStringArrayList("galleryImagesList", galleryImages);
                        bundle.putInt("source", sourceType);
                    }

                    Intent intent = new Intent(AddFlowPickBucket.this, BucketDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AnalyticsLogger.logBucketSelected(getApplicationContext());
                    // Finishing here means going back from the details page does not return to
                    // this picker.
                    finish();

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancel, leaves the user on this page; a result code of 5
        // assumes CustomBucket returned extras, which are read and written below.
        if(requestCode == 2 && resultCode == 5){
            resultExtras = data.getExtras();
            // The whole bundle CustomBucket returned is forwarded, with the entry flag and any
            // gallery data added to it.
            resultExtras.putInt("flagForEntryInBucketDetailActivity", 2);
            Intent intent = new Intent(this, BucketDetailsActivity.class);
            if (galleryImages != null){
                resultExtras.putStringArrayList("galleryImagesList", galleryImages);
                resultExtras.putInt("source", sourceType);
            }
            intent.putExtras(resultExtras);
            startActivity(intent);
            finish();
        }


    }

    @Override
    public void onBackPressed() {
        MainApplication.showDiscardDialog(this, 2).show();
    }

    /**
     * A non-empty query sends a search with the trimmed text; null or an empty string requests the
     * default list. Both requests carry the same "0" and "10" arguments plus the stored user id
     * and auth token, and each successful response replaces the grid's adapter.
     */
    public void loadBuckets(String query) {
        if(query!=null && !query.equalsIgnoreCase("")) {

            // A new list is assigned before the request is sent, and the callback fills it.
            buckets = new ArrayList<>();

            //Api call to serach bucket by entering any keyword in search box
            Call<JsonObject> searchBuckets = ApiClient.getInstance(context).getApiService().searchBuckets(query.trim(),
                    "0", "10",
                    SessionPrefs.getUserId(context), SessionPrefs.getAuthToken(context));

            searchBuckets.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // Creating update object to hold data from the response
                    Bucket update;

                    //adding dummy content to manage the space at the top of starting bucket cell.
                    update = new Bucket();
                    // In the search branch the placeholder is added before the response is
                    // checked, whereas the default branch adds it only on success.
                    buckets.add(update);

                    // checking if I received a response or not.
                    if (response.body() != null && response.code() == 200 && response.body().has("result")) {
                        for (JsonElement luObj : response.body().getAsJsonArray("result")) {
                            JsonObject res = luObj.getAsJsonObject();
                            update = new Bucket();
                            // Search results use the keys bucketId, bucketTitle and bucketImage
                            // plus an optional cuid for the creator; the default list uses
                            // differently named keys and has no creator field.
                            update.setBucketId(res.get("bucketId").getAsString());
                            update.setBucketName(res.get("bucketTitle").getAsString());

                            if (res.has("cuid"))
                                update.setCreatedBy(res.get("cuid").getAsString());

                            // A missing or JSON-null bucketImage throws here and is caught, so
                            // that bucket is still listed, just without an image.
                            try {
                                update.setBucketImage(res.get("bucketImage").getAsString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            buckets.add(update);
                        }

                        // A new adapter is built for each response instead of updating the
                        // existing one, and it is attached to the same list that position lookups
                        // read.
                        adapter = new BucketAdapter(AddFlowPickBucket.this, buckets);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        // A null body, a status other than 200, or no "result" key all show the
                        // same toast.
                        if (context != null)
                            Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    if (context != null) {
                        if (t instanceof SocketTimeoutException) {
                        } else {
                        }
                    }
                }
            });

        }else {

            buckets = new ArrayList<>();
            //Api call to load default buckets

            Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getBuckets("1",
                    "0", "10",
                    SessionPrefs.getUserId(context), SessionPrefs.getAuthToken(context));

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // Creating update object to hold data from the response
                    Bucket update = new Bucket();
                    // checking if I received a response or not.
                    if (response.body() != null && response.code() == 200 && response.body().has("result")) {

                        //adding dummy content to manage the space at the top of starting bucket cell.
                        buckets.add(update);

                        for (JsonElement luObj : response.body().getAsJsonArray("result")) {
                            JsonObject res = luObj.getAsJsonObject();
                            update = new Bucket();

                            // Default-list entries map bktId, bkt_name and bkt_image into the same
                            // Bucket fields that the search results fill.
                            update.setBucketId(res.get("bktId").getAsString());
                            update.setBucketName(res.get("bkt_name").getAsString());
                            update.setBucketImage(res.get("bkt_image").getAsString());
                            buckets.add(update);
                        }

                        adapter = new BucketAdapter(AddFlowPickBucket.this, buckets);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        if (context != null)
                            Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Show error message
                    if (context != null) {
                        // Both branches show the same text; only the toast length differs: short
                        // for a socket timeout and long for any other failure.
                        if (t instanceof SocketTimeoutException) {
                            Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }


    }

}
