/*
 * Turns a JSON array of people into PersonModel rows shown by PeopleAdapter in a vertical
 * RecyclerView. The entry whose id equals the signed-in user's id is relabelled "You" and given
 * follow flag "3". The static restoreResults and saveResults helpers are also used by the post and
 * bucket search fragments, so all three keep their results the same way.
 */
package com.sybenor.bucketlist.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.PeopleAdapter;
import com.sybenor.bucketlist.model.PersonModel;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a vertical list of people from the JsonArray passed to the constructor. The array is kept
 * in a field and in the saved state rather than in fragment arguments.
 */
@SuppressLint("ValidFragment")
public class SearchPeopleFragment extends Fragment {
    RecyclerView recyclerView;
    JsonArray jsonArray;
    List<PersonModel> peopleModels;
    PeopleAdapter adapter;
    private Context context;
    /**
     * Bundle key under which the results are stored as a JSON string.
     */
    private static final String STATE_JSON_ARRAY = "json_array";

    /**
     * The framework uses this constructor when it re-creates the fragment. jsonArray is then null
     * until onCreate restores it.
     */
    public SearchPeopleFragment() {
    }

    public SearchPeopleFragment(JsonArray jsonArray) {
        this.jsonArray = jsonArray;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so the loop there always sees a non-null array.
        jsonArray = restoreResults(jsonArray, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveResults(outState, jsonArray);
    }

    /** The search pages' results: those given, else those saved before a re-creation, else none. */
    static JsonArray restoreResults(JsonArray given, Bundle savedInstanceState) {
        String saved = savedInstanceState == null ? null : savedInstanceState.getString(STATE_JSON_ARRAY);
        // Given results win over saved ones. After a rotation, for example, given is null and the
        // saved string is parsed back into an array.
        if (given == null && saved != null) {
            return new Gson().fromJson(saved, JsonArray.class);
        }
        // Falling back to an empty array means a fragment with no results renders an empty list
        // instead of failing.
        return given == null ? new JsonArray() : given;
    }

    /**
     * Passing null writes nothing, so the next restoreResults call returns an empty array.
     */
    static void saveResults(Bundle outState, JsonArray results) {
        if (results != null) {
            outState.putString(STATE_JSON_ARRAY, results.toString());
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view= inflater.inflate(R.layout.fragment_search_people, container, false);

        recyclerView=view.findViewById(R.id.search_people_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL, false));
        peopleModels=new ArrayList<>();
        // Each element must be an object with id, name, isfollow, image and p keys. A missing key
        // makes get return null, which throws here; image alone may hold JSON null.
        for (JsonElement jsonElement:jsonArray
             ) {
            JsonObject jsonObject= jsonElement.getAsJsonObject();
            PersonModel model=new PersonModel();
            model.setId(jsonObject.get("id").getAsString());
            model.setName(jsonObject.get("name").getAsString());
            model.setIsFollow(jsonObject.get("isfollow").getAsString());
            if (!jsonObject.get("image").isJsonNull())
                model.setImage(jsonObject.get("image").getAsString());

            model.setP(jsonObject.get("p").getAsString());
            // The user id is read from session prefs through the activity context set above.
            if(jsonObject.get("id").getAsString().equals(SessionPrefs.getUserId(context))){
                model.setName("You");
                model.setIsFollow("3");
            }
            peopleModels.add(model);


        }
        adapter=new PeopleAdapter(peopleModels,context);
        recyclerView.setAdapter(adapter);

        return view;
    }


}
