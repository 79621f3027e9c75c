/*
 * Shows one bucket's details screen, filled from a single asynchronous bucket-details request sent
 * from onCreate with a fixed bucket_id and the session token and user id. onCreate binds the views
 * and sets every list horizontal, then enqueues the call. The callback parses the response's
 * bucketData, suggestPeople, suggestedBLI and reletedFeedData arrays into text views, tag grids,
 * avatars and three RecyclerView adapters. Until the callback runs, only the best-deals adapter is
 * attached. The Next text replaces this screen with InterestThingsActivity.
 */
package com.sybenor.bucketlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.abdularis.civ.AvatarImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.BestDealsAdapter;
import com.sybenor.bucketlist.adapter.RelatedFeedAdapter;
import com.sybenor.bucketlist.adapter.SuggestPeopleAdapter;
import com.sybenor.bucketlist.adapter.SuggestedBucketsAdapter;
import com.sybenor.bucketlist.adapter.SelectedTagAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.model.Bucket;
import com.sybenor.bucketlist.model.SuggestedPerson;
import com.sybenor.bucketlist.model.BestDealItem;
import com.sybenor.bucketlist.model.FeedPost;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterBucketActivity extends AppCompatActivity {

    /**
     * Four horizontal lists: galleryRecyclerView shows related feed posts, relatedRecyclerView
     * shows suggested buckets, and the other two show best deals and suggested people.
     */
    RecyclerView galleryRecyclerView, bestDealsRecyclerView, suggestPeopleRecyclerView, relatedRecyclerView;
    RelatedFeedAdapter relatedFeedAdapter;
    BestDealsAdapter bestDealsAdapter;
    SuggestPeopleAdapter suggestPeopleAdapter;
    SuggestedBucketsAdapter suggestedBucketsAdapter;
    List<BestDealItem> bestDealItems;
    List<FeedPost> relatedFeedItems;
    List<Bucket> suggestedBucketItems;
    List<SuggestedPerson> suggestPeopleItems;
    TextView shareText;
    MyTextView_Roboto_Bold nextText,likeCountText,bucketNameText;
    MyTextView_Roboto_Regular quickFactsText,createdByText,bucketListerText;
    AvatarImageView userImageOne,userImageTwo,userImageThree,createdByImage;
    /**
     * Held as a field so the anonymous Retrofit callback and image loads can use this activity as
     * their Context.
     */
    private Context activityContext;
    /**
     * Each list backs the tag grid with the matching name below, and each is filled only in the
     * success branch of the response callback.
     */
    ArrayList<String> carryItems, visitTimeItems, thingsToDoItems;
    GridView carryGrid, visitTimeGrid, thingsToDoGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_bucket);

        activityContext = this;

        shareText = findViewById(R.id.textView_profile_share);
        galleryRecyclerView = findViewById(R.id.our_gallery_recyclerview);
        bestDealsRecyclerView = findViewById(R.id.best_deals_recyclerview);
        suggestPeopleRecyclerView = findViewById(R.id.you_may_recyclerview);
        relatedRecyclerView = findViewById(R.id.related_recyclerview);

        MainApplication.applyTextStyle(this,shareText);

        likeCountText=findViewById(R.id.like_count_text);
        bucketNameText=findViewById(R.id.bucket_name_text);
        quickFactsText=findViewById(R.id.quick_facts_text);
        createdByText=findViewById(R.id.created_by_text);
        bucketListerText=findViewById(R.id.bucket_lister_text);

        carryGrid = (GridView) findViewById(R.id.grid_things_to_carry);
        visitTimeGrid = (GridView) findViewById(R.id.grid_best_time_to_visit);
        thingsToDoGrid = (GridView) findViewById(R.id.grid_things_to_do);

        userImageOne=findViewById(R.id.circle_image_one);
        userImageTwo=findViewById(R.id.circle_image_two);
        userImageThree=findViewById(R.id.circle_image_three);
        createdByImage=findViewById(R.id.created_by_img);

        // Each view keeps its own size when its adapter's contents change, so item updates do not
        // force a relayout of the view itself.
        galleryRecyclerView.setHasFixedSize(true);
        bestDealsRecyclerView.setHasFixedSize(true);
        suggestPeopleRecyclerView.setHasFixedSize(true);
        relatedRecyclerView.setHasFixedSize(true);

        galleryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bestDealsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        suggestPeopleRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relatedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Created before the request so they exist when the callback appends to them and when
        // bestDealItems is handed to its adapter below.
        bestDealItems = new ArrayList<>();
        visitTimeItems = new ArrayList<>();
        thingsToDoItems = new ArrayList<>();
        carryItems = new ArrayList<>();

        // Request parameters for getBucketDetails, holding only a fixed bucket_id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bucket_id", "11498825666391");

        // enqueue returns at once and onCreate runs on to the best-deals and Next setup. The views
        // filled in onResponse stay empty until the server answers.
        ApiClient.getInstance(activityContext).getApi().getBucketDetails(hashMap, SessionPrefs.getToken(this), SessionPrefs.getUserId(this)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A body alone is not enough: only a 200 status gets parsed, and any other code
                // goes to the toast in the else branch.
                if (response.body() != null && response.code() == 200) {

                   // Takes only the first element of bucketData, so an empty array throws here.
                   // With Gson, a missing key below makes get return null and the chained
                   // getAsString throw.
                   JsonObject object = response.body().getAsJsonArray("bucketData").get(0).getAsJsonObject();
                    String bucketString=object.get("bkt_name").getAsString();
                    String likeContText=object.get("likeCount").getAsString();
                    String quickText=object.get("adminText").getAsString();
                    String createdBy=object.get("oname").getAsString();
                    String createdImage=object.get("oimage").getAsString();
                    String bucketList=object.get("link_user").getAsString();
                    String reviewId=object.get("review").getAsString();

                    bucketNameText.setText(bucketString);
                    likeCountText.setText(likeContText);
                    createdByText.setText(createdBy);
                    quickFactsText.setText(quickText);
                    // The count comes back as a string and gets a suffix, so "12" is shown as "12
                    // Bucketlisters".
                    bucketListerText.setText(bucketList+" Bucketlisters");
                    MainApplication.loadImage(activityContext,createdImage,createdByImage);
                    Log.e("TAG", "onResponse: +++++++++++++++++++++++++++++=" );

                    // Each element must be a JSON primitive for getAsString. An object or array
                    // element throws.
                    for (JsonElement jsonElement : object.get("things_to_carry").getAsJsonArray()){
                        carryItems.add(jsonElement.getAsString());

                    }

                    SelectedTagAdapter selectedTagAdapter = new SelectedTagAdapter(activityContext,carryItems,"inner_bucket");
                    carryGrid.setAdapter(selectedTagAdapter);

                    // Reads the things_to_carry array again, this time into visitTimeItems.
                    for (JsonElement jsonElement : object.get("things_to_carry").getAsJsonArray()){
                        visitTimeItems.add(jsonElement.getAsString());

                    }

                    Log.e("TAG", "onResponse: **************" + visitTimeItems.size() );

                    SelectedTagAdapter visitTimeAdapter = new SelectedTagAdapter(activityContext,visitTimeItems,"inner_bucket");
                    visitTimeGrid.setAdapter(visitTimeAdapter);

                    // Reads things_to_carry a third time, into thingsToDoItems.
                    for (JsonElement jsonElement : object.get("things_to_carry").getAsJsonArray()){
                        thingsToDoItems.add(jsonElement.getAsString());

                    }

                    SelectedTagAdapter thingsToDoAdapter = new SelectedTagAdapter(activityContext,thingsToDoItems,"inner_bucket");
                    thingsToDoGrid.setAdapter(thingsToDoAdapter);

                    // Show the images of up to three users of this bucket
                    JsonArray acceptedPersonArray = object.getAsJsonArray("user");
                    // The nested checks fill avatars from the highest index down. With two users,
                    // indexes 1 and 0 fill userImageTwo and userImageOne, and userImageThree keeps
                    // its layout image. An empty array leaves all three untouched.
                    if (acceptedPersonArray.size() > 0) {
                        if (acceptedPersonArray.size() > 1) {
                            if (acceptedPersonArray.size() > 2) {
                                JsonObject personObject = acceptedPersonArray.get(2).getAsJsonObject();
                                String personImage=personObject.get("custom_uimage").getAsString();

                                MainApplication.loadImage(activityContext, personImage, userImageThree);
                            }

                            JsonObject personObject = acceptedPersonArray.get(1).getAsJsonObject();
                            String personImage=personObject.get("custom_uimage").getAsString();

                            MainApplication.loadImage(activityContext, personImage, userImageTwo);
                        }

                        JsonObject personObject = acceptedPersonArray.get(0).getAsJsonObject();
                        String personImage=personObject.get("custom_uimage").getAsString();

                        MainApplication.loadImage(activityContext, personImage, userImageOne);

                    }


                    // Read from the top-level response body, not from the bucketData object used
                    // above.
                    JsonArray suggestPeopleDataArray = response.body().getAsJsonArray("suggestPeople");
                    // A new list is built on each response rather than appended to.
                    suggestPeopleItems = new ArrayList<>();
                    Log.e("TAG", "onResponse: ******************"+suggestPeopleDataArray.size() );
                    for (JsonElement jsonElement : suggestPeopleDataArray) {
                        SuggestedPerson suggestedPerson = new SuggestedPerson();
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        suggestedPerson.setUid(jsonObject.get("uid").getAsString());
                        suggestedPerson.setName(jsonObject.get("name").getAsString());
                        suggestedPerson.setBucketAccomplished(jsonObject.get("bucket_accomplished").getAsString());

                        Log.e("TAG", "onResponse:================== "+jsonObject.get("isFollow").getAsString());

                        // Gson's getAsInt also parses a numeric string, so both 1 and "1" give 1.
                        suggestedPerson.setIsFollow(jsonObject.get("isFollow").getAsInt());

                        // If profile_image is present but not a primitive (for example JSON null),
                        // getAsString throws. The catch keeps that person in the list without an
                        // image.
                        try {
                            if (jsonObject.has("profile_image")) {
                                suggestedPerson.setProfileImage(jsonObject.get("profile_image").getAsString());
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        suggestPeopleItems.add(suggestedPerson);
                    }
                    suggestPeopleAdapter = new SuggestPeopleAdapter(suggestPeopleItems,InterBucketActivity.this);
                    suggestPeopleRecyclerView.setAdapter(suggestPeopleAdapter);

                    suggestedBucketItems=new ArrayList<>();
                    // Suggested buckets are shown in relatedRecyclerView, not the gallery list.
                    JsonArray suggestedBucketArray = response.body().getAsJsonArray("suggestedBLI");

                    for (JsonElement suggestedBucket : suggestedBucketArray){
                        JsonObject bucketObject=suggestedBucket.getAsJsonObject();
                        Bucket bucket=new Bucket();
                        bucket.setBktId(bucketObject.get("bktId").getAsString());
                        bucket.setBktName(bucketObject.get("bkt_name").getAsString());
                        bucket.setLikeCount(bucketObject.get("likeCount").getAsString());
                        bucket.setBktImage(bucketObject.get("bkt_image").getAsString());

                        suggestedBucketItems.add(bucket);
                    }

                    suggestedBucketsAdapter = new SuggestedBucketsAdapter(suggestedBucketItems,InterBucketActivity.this);
                    relatedRecyclerView.setAdapter(suggestedBucketsAdapter);

                    relatedFeedItems=new ArrayList<>();

                    // Related feed posts go into galleryRecyclerView.
                    JsonArray relatedFeedArray=response.body().getAsJsonArray("reletedFeedData");

                    for (JsonElement relatedFeeds : relatedFeedArray){
                        JsonObject feedObject=relatedFeeds.getAsJsonObject();
                        FeedPost feedPost=new FeedPost();
                        feedPost.setPid(feedObject.get("pid").getAsString());
                        feedPost.setLikeCount(feedObject.get("likeCount").getAsString());
                        // Only an array-valued pimage sets an image, using the s3_path of its
                        // first element. Any other form leaves the post without one, and an empty
                        // array would throw at get(0).
                        if (feedObject.get("pimage").isJsonArray()){
                            String feedImage=feedObject.get("pimage").getAsJsonArray().get(0).getAsJsonObject().get("s3_path").getAsString();
                            feedPost.setImage(feedImage);
                        }

                        relatedFeedItems.add(feedPost);
                    }

                    // The same list object is passed as both list arguments. The cast succeeds
                    // because relatedFeedItems was created as an ArrayList.
                    relatedFeedAdapter = new RelatedFeedAdapter(relatedFeedItems, InterBucketActivity.this,(ArrayList<FeedPost>) relatedFeedItems);
                    galleryRecyclerView.setAdapter(relatedFeedAdapter);



                } else {
                    // activityContext is an instance field set in onCreate, so the check only guards
                    // against it never having been set.
                    if (activityContext != null)
                        Toast.makeText(activityContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {


                // Both branches show the same text: a timeout gets a short toast and every other
                // failure a long one.
                if (activityContext != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(activityContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activityContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        // Attached right away, so this list is bound to the bestDealItems list created in
        // onCreate, not to anything the response callback builds.
        bestDealsAdapter = new BestDealsAdapter(bestDealItems, InterBucketActivity.this);
        bestDealsRecyclerView.setAdapter(bestDealsAdapter);


        nextText = findViewById(R.id.next_text);
        // Starts InterestThingsActivity and finishes this one. overridePendingTransition comes
        // after startActivity so the fade animations apply to this switch.
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InterBucketActivity.this, InterestThingsActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

    /**
     * Runs the default back handling, then calls finish explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
