/*
 * Shows the signed-in user's skills and lets them add more through a search dialog, with all
 * server traffic going through ApiClient's Retrofit service. onCreate wires the toolbar back
 * button and the add button, then calls loadUserSkills, which fetches the user's timeline info and
 * fills both the GridView and the Flexbox RecyclerView with the skills it holds. The add button
 * opens an AddSkillDialog that loads skill suggestions, turns each typed match into a selection,
 * and posts the selected list; a successful post reloads the user's skills. userSkillCount, stored
 * on the first successful load, is compared with the current adapter counts when leaving. When the
 * counts differ, the current Profile instance is finished and a new one is started with the
 * "profile" extra.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.SelectedTagAdapter;
import com.sybenor.bucketlist.adapter.SelectedPeopleAdapter;
import com.sybenor.bucketlist.adapter.SkillAutoCompleteAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.model.Skill;
import com.sybenor.bucketlist.customDialog.AddSkillDialog;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Medium;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State lives in fields shared by onCreate's listeners and the asynchronous Retrofit callbacks, so
 * a listener can run before a callback has filled a field; the null and size checks below guard
 * against that.
 */
public class EditMySkillsActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; the callbacks check it for null before showing toasts.
     */
    private Context context;
    private static final String TAG = "EditMySkillsActivity";

    private GridView skillsView;
    LinearLayout saveBtn;
    MyTextView_Roboto_Medium addSkillsBtn;

    /**
     * Parallel suggestion lists: the name at index i belongs to the id at index i. Both are
     * rebuilt on every getSkills response.
     */
    ArrayList<String> searchSkillNames, searchSkillIds;
    /**
     * Parallel lists of the skills chosen in the open dialog, reset each time the dialog opens and
     * grown by one pair per match.
     */
    private ArrayList<String> selectedSkillNames, selectedSkillIds;
    /**
     * Parallel lists of the user's saved skills, replaced on every successful loadUserSkills
     * response.
     */
    ArrayList<String> userSkillNames, userSkillIds;

    /**
     * Public and static, so it holds the current dialog's add view outside this instance;
     * onDestroy sets it back to null.
     */
    public static TextView addSkillsToView;
    public static int skillCount;

    SkillAutoCompleteAdapter autoCompleteAdapter;
    SelectedTagAdapter userSkillsAdapter;
    private SelectedPeopleAdapter userSkillsRecyclerAdapter;
    private RecyclerView userSkillsRecyclerView;
    /**
     * Stays 0 until the first successful load, then keeps that load's skill count for the exit
     * comparison.
     */
    private Integer userSkillCount = 0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_skills);

        context = this;

        TextView toolbarText = findViewById(R.id.toolbar_text);

        userSkillsRecyclerView = findViewById(R.id.user_skills_recyclerview);

        // ROW with FLEX_START lays skill chips left to right and wraps them onto new rows, aligned
        // to the start.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        userSkillsRecyclerView.setLayoutManager(layoutManager);

        toolbarText.setText("Edit My Skills");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves plainly when no load has set an adapter yet, or the grid still shows the
                // first-loaded count. Example: the first load gives 3 skills, and adding 2 makes
                // the grid show 5, so the else branch runs.
                if (skillsView.getAdapter() == null || userSkillCount == skillsView.getAdapter().getCount())
                {
                    EditMySkillsActivity.this.finish();
                }
                else
                {
                    // Finishes this screen and the current Profile instance, then starts a new
                    // Profile instance with extra "profile" = "1".
                    finish();
                    Profile.currentActivity.finish();
                    startActivity(new Intent(context, Profile.class)
                            .putExtra("profile", "1"));
                }
            }
        });

        saveBtn = (LinearLayout) findViewById(R.id.save_btn);
        addSkillsBtn = (MyTextView_Roboto_Medium) findViewById(R.id.add_skills_btn);
        skillsView = (GridView) findViewById(R.id.skills_view);

        // The save button stays hidden; skills are added through the dialog's add view instead.
        saveBtn.setVisibility(View.GONE);

        // Runs after skillsView is found, because the response callback sets the adapter on it.
        loadUserSkills();

        addSkillsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new dialog, and every view and list below is bound to that
                // instance.
                final AddSkillDialog dialog = new AddSkillDialog(EditMySkillsActivity.this, 0);
                dialog.show();
                // The window settings follow show(): the transparent background lets the dialog
                // layout's own shape show, and MATCH_PARENT stretches it across the screen width.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                final AutoCompleteTextView searchEditText = (AutoCompleteTextView) dialog.findViewById(R.id.search_edit_text);
                ImageView cancelIcon = (ImageView) dialog.findViewById(R.id.cancel_dialog);
                addSkillsToView = (TextView) dialog.findViewById(R.id.add_skills_to);
                final GridView miniSkillsGrid = (GridView) dialog.findViewById(R.id.lini_mini_views);
                final RecyclerView skillsStaggeredRecycler = dialog.findViewById(R.id.skills_staggered);

                skillsStaggeredRecycler.setNestedScrollingEnabled(true);
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                layoutManager.setFlexDirection(FlexDirection.ROW);
                layoutManager.setJustifyContent(JustifyContent.FLEX_START);

                skillsStaggeredRecycler.setLayoutManager(layoutManager);
                final MyTextView_Roboto_Medium clearSearchText = (MyTextView_Roboto_Medium) dialog.findViewById(R.id.clear_search_text);
                clearSearchText.setVisibility(View.GONE);

                HashMap<String, String> skillParams = new HashMap<>();
                skillParams.put("skname", "");

                // Suggestions are fetched once per dialog. Until the response arrives,
                // searchSkillNames still holds the previous dialog's list, or null on the first
                // open, so early typing is matched against that.
                ApiClient.getInstance(context).getService().getSkills(skillParams, SessionPrefs.getToken(context),
                        SessionPrefs.getUserId(context))
                        .enqueue(new Callback<JsonObject>() {

                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                // The lists are replaced before the response is checked, so an
                                // error response leaves them empty and no typed text can match.
                                searchSkillNames = new ArrayList<String>();
                                searchSkillIds = new ArrayList<String>();

                                if (response.body() != null && response.code() == 200 && response.body().has("result")) {

                                    JsonArray resultArray = response.body().getAsJsonArray("result");

                                    for (JsonElement item : resultArray) {
                                        JsonObject childItem = item.getAsJsonObject();

                                        searchSkillNames.add(childItem.get("skill_name").getAsString());
                                        searchSkillIds.add(childItem.get("skill_id").getAsString());
                                    }
                                    // The adapter gets names only; a matching id is later found by
                                    // the same index.
                                    autoCompleteAdapter = new SkillAutoCompleteAdapter(EditMySkillsActivity.this,
                                            R.layout.custom_autocomplete_skills, searchSkillNames);
                                    searchEditText.setAdapter(autoCompleteAdapter);
                                } else {
                                    if (context != null)
                                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                if (context != null) {
                                    // A timeout and any other failure show the same text and
                                    // differ only in how long the toast stays.
                                    if (t instanceof SocketTimeoutException)
                                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                // The add view starts dimmed; it is enabled and brightened only once a selection
                // exists.
                addSkillsToView.setAlpha(0.5f);

                clearSearchText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchEditText.setText("");
                    }
                });

                cancelIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the dialog discards its selections, since the lists are
                        // recreated on the next open.
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

                // Fresh lists per dialog, so picks from an earlier dialog are never sent again.
                selectedSkillNames = new ArrayList<String>();
                selectedSkillIds = new ArrayList<>();

                // Skill objects that mirror selectedSkillNames, shown as chips in the dialog's
                // Flexbox recycler.
                final ArrayList<Skill> selectedPeoples = new ArrayList<>();

                searchEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Every edit dims the view, but its enabled state is left as it is, so
                        // after a first match it stays clickable while dimmed until the next match
                        // brightens it.
                        addSkillsToView.setAlpha(0.5f);

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        // A skill is selected once the typed text matches a suggestion exactly
                        if (searchSkillNames != null && searchSkillNames.size() > 0) {
                            for (int j = 0; j < searchSkillNames.size(); j++) {
                                // The comparison trims the text and ignores case, so typing " java
                                // " selects a suggestion named "Java". Nothing checks earlier
                                // picks, so matching the same skill twice adds it twice to both
                                // lists and to the request.
                                if (charSequence.toString().trim().equalsIgnoreCase(searchSkillNames.get(j))) {
                                    // Clearing the field re-enters this listener with empty text,
                                    // which matches nothing, before this call continues with the
                                    // selection.
                                    searchEditText.setText("");
                                    selectedSkillNames.add(searchSkillNames.get(j));
                                    selectedSkillIds.add(searchSkillIds.get(j));

                                    // Both dialog adapters are rebuilt on each match instead of
                                    // updated, so the grid and the chip recycler always show the
                                    // whole selection.
                                    SelectedTagAdapter adapter = new SelectedTagAdapter(EditMySkillsActivity.this, selectedSkillNames,
                                            selectedSkillIds, "skills_add", 1);
                                    miniSkillsGrid.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                    Skill skill = new Skill();
                                    skill.setName(searchSkillNames.get(j));
                                    skill.setId(searchSkillIds.get(j));
                                    selectedPeoples.add(skill);

                                    SelectedPeopleAdapter selectedPeopleAdapter = new SelectedPeopleAdapter(selectedPeoples,
                                            context, "", 1);
                                    skillsStaggeredRecycler.setAdapter(selectedPeopleAdapter);
                                    selectedPeopleAdapter.notifyDataSetChanged();

                                    // The listener is replaced on every match. It reads the shared
                                    // selected lists only when clicked, so one tap sends all picks
                                    // made so far.
                                    addSkillsToView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Disabled at once so a second tap cannot send the
                                            // request twice; if the request fails, the view stays
                                            // disabled until another match enables it again.
                                            addSkillsToView.setEnabled(false);

                                            MainApplication.joinList(EditMySkillsActivity.this, selectedSkillNames);
                                            MainApplication.joinList(EditMySkillsActivity.this, selectedSkillIds);

                                            JsonArray jsonArray = new JsonArray();

                                            // One object per selection, with ids and names paired
                                            // by index. For example, picks "Java"/"7" give
                                            // [{"skillId":"7","skillName":"Java"}].
                                            for (int k = 0; k < selectedSkillIds.size(); k++) {
                                                JsonObject jsonObject = new JsonObject();
                                                jsonObject.addProperty("skillId", selectedSkillIds.get(k));
                                                jsonObject.addProperty("skillName", selectedSkillNames.get(k));
                                                jsonArray.add(jsonObject);

                                            }
                                            HashMap<String, String> skillParams = new HashMap<>();
                                            skillParams.put("uid", SessionPrefs.getUserId(EditMySkillsActivity.this));
                                            // The array travels as a JSON string inside the form
                                            // parameters, next to the user id.
                                            skillParams.put("skillData", jsonArray.toString());

                                            ApiClient.getInstance(context).getService().addUserSkills(skillParams, SessionPrefs.getToken(EditMySkillsActivity.this),
                                                    SessionPrefs.getUserId(EditMySkillsActivity.this)).enqueue(new Callback<JsonObject>() {
                                                @Override
                                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                                    // Success needs a 200 body with an "error" object
                                                    // whose errCode is 0. Any other errCode shows
                                                    // "Skills Not Added" and leaves the dialog open with
                                                    // its selections.
                                                    if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                                                        JsonObject errorObject = response.body().getAsJsonObject("error");
                                                        if (errorObject.get("errCode").getAsInt() == 0) {
                                                            Toast.makeText(EditMySkillsActivity.this, "Skills Added", Toast.LENGTH_SHORT).show();
                                                            // Reloading refreshes both lists, so leaving the
                                                            // screen afterwards compares the first loaded count
                                                            // against the server's new count.
                                                            loadUserSkills();
                                                            // The dialog closes only on success, after the
                                                            // reload request has been queued.
                                                            dialog.cancel();
                                                            dialog.dismiss();
                                                        } else {
                                                            Toast.makeText(EditMySkillsActivity.this, "Skills Not Added", Toast.LENGTH_SHORT).show();
                                                        }

                                                    } else {
                                                        if (context != null)
                                                            Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                                    if (context != null) {
                                                        if (t instanceof SocketTimeoutException)
                                                            Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                                                        else
                                                            Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    // Enables and brightens the add view once at least one skill
                                    // has been selected.
                                    if (selectedSkillNames.size() > 0) {
                                        addSkillsToView.setEnabled(true);
                                        addSkillsToView.setAlpha(1);
                                    } else {
                                        addSkillsToView.setEnabled(false);
                                        addSkillsToView.setAlpha(0.5f);
                                    }
                                }
                            }
                        }

                        // Any non-empty text shows the clear button, including text made only of
                        // spaces.
                        if (charSequence.toString().length() > 0) {
                            Log.e(TAG, "onTextChanged: clear visible");
                            clearSearchText.setVisibility(View.VISIBLE);
                        } else {
                            Log.e(TAG, "onTextChanged: clear in-visible");
                            clearSearchText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        Log.e(TAG, "afterTextChanged:############# " + editable.toString());
                    }
                });
            }
        });

    }

    /**
     * Fetches the user's timeline info and rebuilds the grid and the chip recycler from its skills
     * array. It is called from onCreate and after each successful add. Both adapters are replaced
     * rather than updated, and on Android the Retrofit callbacks run on the main thread, so they
     * can touch the views directly.
     */
    public void loadUserSkills() {
        HashMap<String, String> params = new HashMap<>();
        // The user id and token go both in the form parameters and as the separate call arguments.
        params.put("key", SessionPrefs.getUserId(this));
        params.put("token", SessionPrefs.getToken(this));

        ApiClient.getInstance(context).getService().getUserTimelineInfo(params,
                SessionPrefs.getToken(context),
                SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A missing body, a non-200 code or a missing "getUserTimelineInfo" key shows a
                // toast and leaves the current adapters and userSkillCount unchanged.
                if (response.body() != null && response.code() == 200 && response.body().has("getUserTimelineInfo")) {
                    JsonObject obj = response.body().getAsJsonObject("getUserTimelineInfo");

                    JsonArray skillsArray = obj.get("userSKills").getAsJsonArray();

                    userSkillNames = new ArrayList<>();
                    userSkillIds = new ArrayList<>();
                    ArrayList<Skill> usersSkills = new ArrayList<>();

                    for (JsonElement item : skillsArray) {
                        JsonObject childItem = item.getAsJsonObject();

                        userSkillNames.add(childItem.get("skill_name").getAsString());
                        userSkillIds.add(childItem.get("skill_id").getAsString());
                    }
                    // Stored on the first load as the count to compare against when leaving the
                    // screen, so the screen can tell whether the skills changed.
                    if (userSkillsAdapter == null)
                        userSkillCount = userSkillNames.size();
                    // userSkillsAdapter is assigned only after the count check, which is what
                    // makes that check true on the first successful load alone.
                    userSkillsAdapter = new SelectedTagAdapter(EditMySkillsActivity.this, userSkillNames,
                            userSkillIds, "", 0);
                    skillsView.setAdapter(userSkillsAdapter);

                    // skillsArray.size() equals the size of both lists, because the loop above
                    // added exactly one name and one id per element.
                    for (int j = 0; j < skillsArray.size(); j++) {
                        Skill skill = new Skill();
                        skill.setId(userSkillIds.get(j));
                        skill.setName(userSkillNames.get(j));
                        usersSkills.add(skill);
                    }

                    // The recycler shows the same skills as the grid, as Skill objects in a
                    // wrapping chip layout.
                    userSkillsRecyclerAdapter = new SelectedPeopleAdapter(usersSkills,
                            context, "", 0);
                    userSkillsRecyclerView.setAdapter(userSkillsRecyclerAdapter);
                    userSkillsRecyclerAdapter.notifyDataSetChanged();

                } else {
                    if (context != null)
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context != null) {
                    if (t instanceof SocketTimeoutException)
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The default back handling runs first, then the counts decide whether Profile is restarted.
     * Unlike the toolbar button, this path restarts Profile whenever no load has finished yet,
     * because both adapter checks then fail.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A non-null userSkillsRecyclerAdapter implies the grid adapter is set as well, since the
        // same callback sets both. Example: a first load of 3 and both views now showing 5 skills
        // takes the else branch.
        if (skillsView != null && userSkillsRecyclerAdapter != null &&
                (userSkillCount == skillsView.getAdapter().getCount() ||
                        userSkillCount == userSkillsRecyclerAdapter.getItemCount())) {
            finish();
        } else {
            finish();
            // Profile may have no current instance here, so it is finished only when one exists.
            if (Profile.currentActivity != null) {
                Profile.currentActivity.finish();
            }
            startActivity(new Intent(context, Profile.class)
                    .putExtra("profile", "1"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference to the dialog's view, so it no longer points at a view
        // created by this destroyed activity.
        addSkillsToView = null;
    }
}
