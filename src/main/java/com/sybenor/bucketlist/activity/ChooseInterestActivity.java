/*
 * Shows interest categories from the server in a three-column grid and saves the user's choices.
 * The list, adapter, recycler and selection lists are static, so the public static methods
 * addSubCategories and removeCategoryItems can change the grid from outside an instance.
 * addSubCategories inserts items at itemCount, just after the top-level categories, and
 * removeCategoryItems takes a category's items out again. Next sends the chosen subcategory ids to
 * the server, or goes straight to the feed if only top-level ids were chosen. Error codes 1 or 2
 * from the server clear the session and return to the walkthrough.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.utils.GridSpacingDecoration;
import com.sybenor.bucketlist.adapter.InterestAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.model.InterestItem;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseInterestActivity extends AppCompatActivity {

    /**
     * Application context used for every API call, toast and intent in this class, including the
     * static methods.
     */
    static Context appContext;
    static RecyclerView categoryRecycler;
    static InterestAdapter interestAdapter;
    /**
     * Holds the top-level categories first (itemCount of them), followed by any subcategory items.
     */
    static ArrayList<InterestItem> interestItems;
    MyTextView_Roboto_Bold nextButton;
    /**
     * Number of top-level categories in the last fetch, which is the insertion index for
     * subcategory items.
     */
    private static int itemCount;
    /**
     * Both selection lists are replaced with empty lists each time onCreate runs, so earlier
     * choices are dropped.
     */
    public static ArrayList<String> selectedAdvertIds;
    public static ArrayList<String> selectedSubCatIds;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_interest);


        appContext = getApplicationContext();

        selectedAdvertIds = new ArrayList<>();
        selectedSubCatIds = new ArrayList<>();

        nextButton = (MyTextView_Roboto_Bold) findViewById(R.id.btnNext);
        categoryRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        categoryRecycler.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.addItemDecoration(new GridSpacingDecoration(10,20));

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Joins the selected subcategory ids with MainApplication.joinList into the
                    // single subCatArr field.
                    String subCatArrString = MainApplication.joinList(appContext, selectedSubCatIds);
                    // Subcategory choices take priority: if any exist they are saved on the
                    // server, and the top-level ids are not checked.
                    if (selectedSubCatIds.size() > 0){
                        HashMap<String, String> params = new HashMap<>();
                        params.put("subCatArr",subCatArrString);

                        ApiClient.getInstance(appContext).getApiService()
                                .saveSubCategories(params, SessionPrefs.getUserId(appContext), SessionPrefs.getAuthToken(appContext))
                                .enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                        if (response.body() != null && response.code() == 200){
                                            if (response.body().has("error")){
                                                JsonObject errorBlock = response.body().get("error").getAsJsonObject();
                                                // Codes 1 and 2 end the session. Any other code,
                                                // including 0, or no errCode counts as success.
                                                if (errorBlock.has("errCode") && (errorBlock.get("errCode").getAsInt() == 1 || errorBlock.get("errCode").getAsInt() == 2)){
                                                    SessionPrefs.clearSession(appContext);
                                                    Intent intent = new Intent(appContext, WalkthroughActivity.class);
                                                    // The new-task and clear-task flags remove every
                                                    // existing activity, so back cannot return to this
                                                    // screen after the session ends.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                                                    ChooseInterestActivity.this.startActivity(intent);
                                                    ChooseInterestActivity.this.finish();
                                                }else {
                                                    // The feed opens before the interest status is
                                                    // saved; both happen in the same callback, so the
                                                    // status is set even though this activity is
                                                    // finishing.
                                                    startActivity(new Intent(appContext,FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                    ChooseInterestActivity.this.finish();
                                                    SessionPrefs.saveInterestStatus(appContext, "1");

                                                }
                                            }else {
                                                if (appContext != null) {
                                                    Toast.makeText(appContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();

                                                }
                                            }
                                        }else {
                                            if (appContext != null) {
                                                Toast.makeText(appContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();

                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                        if (appContext != null) {
                                            if (t instanceof SocketTimeoutException) {
                                                Toast.makeText(appContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();

                                            } else {
                                                Toast.makeText(appContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();

                                            }
                                        }
                                    }
                                });

                    }else {
                        // With only top-level categories chosen, the status is saved and the feed
                        // opened without any server call.
                        if (selectedAdvertIds.size() > 0){
                            SessionPrefs.saveInterestStatus(appContext, "1");
                            startActivity(new Intent(appContext,FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            ChooseInterestActivity.this.finish();
                        }else {
                            MainApplication.showToast(appContext, "Please Choose Category first.", Toast.LENGTH_LONG);
                        }

                    }
                    // Logged on every Next click, whichever branch ran.
                    AnalyticsLogger.logInterestsNextClicked(appContext);

                }
            });

            HashMap<String,String> param = new HashMap<String,String>() ;
            // Asks the server for a sorted category list.
            param.put("isSorted","1");

            ApiClient.getInstance(appContext).getApiService()
                    .fetchCategories(param, SessionPrefs.getUserId(appContext), SessionPrefs.getAuthToken(appContext))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if( response.body() != null && response.code() == 200 && response.body().has("error")){
                                JsonObject errorBlock = response.body().get("error").getAsJsonObject();
                                // On errCode 2 the session is cleared and the walkthrough opened,
                                // and parsing below is skipped.
                                if (errorBlock.get("errCode").getAsInt() == 2 ){
                                    SessionPrefs.clearSession(appContext);
                                    Intent intent = new Intent(appContext, WalkthroughActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                                    ChooseInterestActivity.this.startActivity(intent);
                                    ChooseInterestActivity.this.finish();
                                    return;
                                }
                                // Each result element needs adv_id, adv_name and mobileImage
                                // strings and becomes a top-level item marked as a category. If
                                // result is missing or not an array, interestItems is left as it
                                // was.
                                if (response.body().has("result")){
                                    if (response.body().get("result").isJsonArray()){
                                        if (!response.body().get("result").isJsonNull()){
                                            JsonArray resultArray = response.body().getAsJsonArray("result");
                                            interestItems = new ArrayList<>();
                                            for (JsonElement result : resultArray){
                                                JsonObject resultObj = result.getAsJsonObject();
                                                InterestItem interestItem = new InterestItem();
                                                interestItem.setCategoryId(resultObj.get("adv_id").getAsString());
                                                interestItem.setTitle(resultObj.get("adv_name").getAsString());
                                                interestItem.setImageUrl(resultObj.get("mobileImage").getAsString());
                                                interestItem.setIsCategory(true);
                                                interestItems.add(interestItem);
                                            }
                                        }
                                    }
                                }
                                // A new adapter is built on every reply; the recycler can be null
                                // here if onDestroy already ran for this instance.
                                interestAdapter = new InterestAdapter(appContext,interestItems);
                                if (categoryRecycler != null) {
                                    categoryRecycler.setAdapter(interestAdapter);
                                }
                                interestAdapter.notifyDataSetChanged();

                                // sub categories are inserted after the top-level categories
                                itemCount = interestItems.size();
                            }else {
                                if (appContext != null) {
                                    Toast.makeText(appContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();

                                }
                            }
                        }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (appContext != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(appContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(appContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });


    }

    /**
     * Adds one item per subcategory, each starting unselected and keeping its parent cat_id so
     * removeCategoryItems can find it. Every item goes in at the same index itemCount, so each new
     * one pushes the earlier ones down. For example, with 5 categories and input A, B, A goes to
     * index 5, then B goes to index 5 and A moves to 6, giving B, A.
     */
    public static void addSubCategories(JsonArray subCategoryArray){

        for (JsonElement subCategoryObj : subCategoryArray){
            JsonObject  subCatObj = subCategoryObj.getAsJsonObject();

            InterestItem interestItem = new InterestItem();
            interestItem.setCategoryId(subCatObj.get("cat_id").getAsString());
            interestItem.setTitle(subCatObj.get("scat_title").getAsString());
            // The image is optional for subcategories; without mobileImage the item's image URL is
            // not set.
            if (subCatObj.has("mobileImage")){
                interestItem.setImageUrl(subCatObj.get("mobileImage").getAsString());
            }
            interestItem.setSubCategoryId(subCatObj.get("scat_id").getAsString());
            interestItem.setSelected(false);

            interestItems.add(itemCount,interestItem);
        }
        interestAdapter.notifyDataSetChanged();
    }

    /**
     * Removes every subcategory item whose parent cat_id matches catId, ignoring case, and drops
     * its id from selectedSubCatIds. The top-level category item itself is kept because it is
     * marked as a category. Removals are made on a shallow clone while looping over the original,
     * so indexes in the loop do not shift. The clone then replaces the list, and a new adapter is
     * set.
     */
    public static void removeCategoryItems(String catId){
        ArrayList<InterestItem> clonedInterestList = new ArrayList<>();
        clonedInterestList = (ArrayList<InterestItem>) interestItems.clone();
        for (int i=0 ; i < interestItems.size() ; i++){
            if (interestItems.get(i).getCategoryId().equalsIgnoreCase(catId)){
                if (!interestItems.get(i).isCategory()){
                    clonedInterestList.remove(interestItems.get(i));
                    selectedSubCatIds.remove(interestItems.get(i).getSubCategoryId());
                }
            }
        }
        interestItems = clonedInterestList;
        interestAdapter =  new InterestAdapter(appContext,interestItems);
        categoryRecycler.setAdapter(interestAdapter);
        interestAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Only the recycler that belongs to this instance is cleared, so a newer instance that
        // already replaced the static field keeps its own.
        if (categoryRecycler != null && categoryRecycler.getContext() == this) {
            categoryRecycler.setAdapter(null);
            categoryRecycler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
