/*
 * Shows bucket search results in a two-column grid through BucketAdapter2, building one Bucket per
 * element of the results array. The array is restored in onCreate and saved in onSaveInstanceState
 * through the SearchPeopleFragment helpers, so it is non-null when onCreateView runs.
 */
package com.sybenor.bucketlist.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.BucketAdapter2;
import com.sybenor.bucketlist.model.Bucket;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class SerachBucketFragment extends Fragment {

    private RecyclerView recyclerView;
    private ArrayList<Bucket> bucketModels;
    private BucketAdapter2 adapter;
    private Context context;
    private JsonArray jsonArray;

    public SerachBucketFragment() {
    }

    public SerachBucketFragment(JsonArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation the no-arg constructor leaves jsonArray null, and this fills it from
        // the saved string or with an empty array.
        jsonArray = SearchPeopleFragment.restoreResults(jsonArray, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SearchPeopleFragment.saveResults(outState, jsonArray);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_serach_bucket, container, false);


        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        //Applying two-column grid layout
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        //getting bucket details
        Bucket model;
        bucketModels = new ArrayList<>();
        Log.e("TAG", "onCreateView: ===" + jsonArray);

        // id and name, and p where bucketListers is absent, must be present and non-null in every
        // element. A missing key throws NullPointerException and aborts the whole view.
        for (JsonElement jsonElement : jsonArray) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            model = new Bucket();
            model.setId(jsonObject.get("id").getAsString());
            model.setName(jsonObject.get("name").getAsString());

            // getAsString also accepts a numeric value and returns it as text.
            if (jsonObject.has("bucketListers")) {
                model.setBucketListers(jsonObject.get("bucketListers").getAsString());
            }

            // getAsString throws for a JSON null or an object. The catch prints the error and
            // leaves the image unset, so one bad image does not abort the whole view.
            try {
                if (jsonObject.has("image")) {
                    model.setImage(jsonObject.get("image").getAsString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // p stands in for the lister count only where the element has no bucketListers key.
            if (!jsonObject.has("bucketListers"))
                model.setBucketListers(jsonObject.get("p").getAsString());

            bucketModels.add(model);
        }
        // The adapter is attached even when bucketModels is empty, so an empty result shows an
        // empty grid.
        adapter = new BucketAdapter2(bucketModels, context);
        recyclerView.setAdapter(adapter);

        return view;
    }

}
