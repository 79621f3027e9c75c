/*
 * Cells are InterestItems that are either categories or sub-categories. onClick flips the
 * selection, redraws the cell, and updates ChooseInterestActivity's static id lists. Selecting a
 * category requests its sub-categories with the session's user id and token, then passes the
 * result array to addSubCategories. A failed request rolls the selection back. Unselecting a
 * category calls removeCategoryItems for its id.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.sybenor.bucketlist.activity.ChooseInterestActivity;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.model.InterestItem;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The interest picker's cells. Tapping a category selects it and loads its sub-categories into
 * the list after the categories; tapping it again drops them. Tapping a sub-category selects or
 * unselects it. Selections are kept in ChooseInterestActivity's id lists.
 */
public class InterestAdapter extends CardAdapter<InterestItem> {
    public InterestAdapter(Context context, List<InterestItem> items) {
        super(context, items);
    }

    @Override
    String image(InterestItem item) { return item.getImageUrl(); }

    @Override
    String title(InterestItem item) { return item.getTitle(); }

    @Override
    String detail(InterestItem item) { return item.isSelected() ? "✓ selected" : ""; }

    @Override
    void onClick(InterestItem item, int position) {
        // The toggle comes first, so the branches below read the new state.
        item.setSelected(!item.isSelected());
        notifyItemChanged(position);
        // Sub-category ids go in selectedSubCatIds and category ids in selectedAdvertIds.
        if (!item.isCategory()) {
            if (item.isSelected()) {
                ChooseInterestActivity.selectedSubCatIds.add(item.getSubCategoryId());
            } else {
                ChooseInterestActivity.selectedSubCatIds.remove(item.getSubCategoryId());
            }
        } else if (item.isSelected()) {
            ChooseInterestActivity.selectedAdvertIds.add(item.getCategoryId());
            loadSubCategories(item.getCategoryId());
        } else {
            ChooseInterestActivity.selectedAdvertIds.remove(item.getCategoryId());
            ChooseInterestActivity.removeCategoryItems(item.getCategoryId());
        }
    }

    private void loadSubCategories(String categoryId) {
        HashMap<String, String> params = new HashMap<>();
        // The category id is sent under the key adv_id.
        params.put("adv_id", categoryId);
        ApiClient.getInstance(context).getApiService()
                .fetchSubCategories(params, SessionPrefs.getUserId(context), SessionPrefs.getAuthToken(context))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject body = response.body();
                        // Anything else, including the null body Retrofit gives for an error
                        // status, is ignored. In that case the category stays selected with no
                        // sub-categories added.
                        if (body != null && body.has("result") && body.get("result").isJsonArray()) {
                            ChooseInterestActivity.addSubCategories(body.getAsJsonArray("result"));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Rolls back the selection. The list is scanned rather than using the
                        // tapped position, because the list may have grown since the tap. Every
                        // selected category cell with this id is unselected and redrawn.
                        ChooseInterestActivity.selectedAdvertIds.remove(categoryId);
                        for (int i = 0; i < items.size(); i++) {
                            InterestItem it = items.get(i);
                            if (it.isCategory() && it.isSelected() && categoryId.equals(it.getCategoryId())) {
                                it.setSelected(false);
                                notifyItemChanged(i);
                            }
                        }
                        Toast.makeText(context, "Could not load sub-categories", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
