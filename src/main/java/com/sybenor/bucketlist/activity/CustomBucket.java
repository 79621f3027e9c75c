/*
 * Lets the user edit one field of a bucket-detail screen, and picks its layout from the "page"
 * intent extra: "1" is location search, "2" is description text, "3" is people tagging, "4" is an
 * excitement rating, and MainApplication.bucketListPage is bucket search. The search pages send
 * the typed text to the API through ApiClient and inflate rows for the results into the shared
 * items layout. A tapped row or the add button then writes the chosen value into static views of
 * BucketDetailsActivity, into static MainApplication fields, or into a result Intent with code 5,
 * and finishes. The state shared between screens is kept in static fields: page and optionPage
 * here, and taggedNames, taggedUids, ratingLevel, ratingText and locationId in MainApplication.
 * When the "option_page" extra is absent, going back reopens AddFlowPickBucket instead of only
 * closing.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.abdularis.civ.AvatarImageView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.SelectedTagAdapter;
import com.sybenor.bucketlist.adapter.SelectedPeopleAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.model.Skill;
import com.sybenor.bucketlist.customFonts.MyEditText_Roboto_Regular;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Medium;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomBucket extends AppCompatActivity {
    /**
     * The four rating rows are used as toggles, and their selected state records which level is
     * chosen. They are paired by position with the images and labels below, so row k stands for
     * ratingLevel k+1.
     */
    LinearLayout locationLayout,ratingLayout,zeroLevelRate,oneLevelRate,twoLevelRate,threeLevelRate;
    /**
     * Star images for the four rating rows. A selected row shows the filled star tinted with its
     * level colour, and the others show the plain star tinted black.
     */
    ImageView zeroLevelImg,oneLevelImg,twoLevelImg,threeLevelImg;
    /**
     * Labels of the rating rows. Their text is copied into MainApplication.ratingText when a level
     * is selected, and their background shows which row is selected.
     */
    MyTextView_Roboto_Bold zeroLevelText,oneLevelText,twoLevelText,threeLevelText;
    /**
     * Static fields outlive the activity instance. A later launch overwrites page and optionPage
     * in onCreate, so callbacks from an earlier instance that finish late will see the newer
     * values.
     */
    private Context context;
    /**
     * Holds the "page" extra, which is compared against "1" to "4" and bucketListPage in onCreate.
     * onBackPressed reads it again to choose an analytics event.
     */
    private static String page = "";
    private static String extraText = "";
    /**
     * Holds the "option_page" extra. When it is null, both the back button and onBackPressed start
     * AddFlowPickBucket before closing.
     */
    private static String optionPage = "";
    /**
     * Only set up on page "3", where it shows the selected people as chips laid out by Flexbox.
     */
    private RecyclerView peopleRecycler;
    /**
     * Grid adapter for the tagged people on page "3". On an add click its getNames and getUids
     * lists are what gets committed.
     */
    SelectedTagAdapter tagAdapter;
    /**
     * The newest debounce timer of the location page, kept here so that onDestroy can cancel a
     * search that has not fired yet.
     */
    private Timer locationSearchTimer;
    /**
     * Built on the bucket-list page and sent back with result code 5 through resultIntent.
     */
    Bundle resultBundle;
    Intent resultIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_bucket);
        // The activity itself, used as the Context for the API client, inflation, toasts and
        // analytics, including from network callbacks.
        context = CustomBucket.this;
        ImageView backBtn = findViewById(R.id.backBtn);
        MyTextView_Roboto_Medium titleAddbucketDialog = findViewById(R.id.titleAddbucketDialog);
        ImageView bucketIcon = findViewById(R.id.bucket_icon);
        LinearLayout textLini = findViewById(R.id.items_lini);
        GridView peopleLini = findViewById(R.id.lini_mini_views);
        TextView addBtnDialog = findViewById(R.id.addBtnDialog);

        locationLayout = findViewById(R.id.location_lini);
        ratingLayout = findViewById(R.id.tagratinglevl_lini);
        zeroLevelRate = findViewById(R.id.zerolevelrate);
        oneLevelRate = findViewById(R.id.onelevelrate);
        twoLevelRate = findViewById(R.id.twolevelrate);
        threeLevelRate = findViewById(R.id.threelevelrate);

        zeroLevelImg = findViewById(R.id.zerolevelimg);
        oneLevelImg = findViewById(R.id.onelevelimg);
        twoLevelImg = findViewById(R.id.twolevelimg);
        threeLevelImg = findViewById(R.id.threelevelimg);

        zeroLevelText  =findViewById(R.id.zeroleveltext);
        oneLevelText = findViewById(R.id.oneleveltext);
        twoLevelText= findViewById(R.id.twoleveltext);
        threeLevelText = findViewById(R.id.threeleveltext);

        // Follows the same rule as onBackPressed, but logs no analytics event.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionPage == null){
                    CustomBucket.this.startActivity(new Intent(context, AddFlowPickBucket.class));
                    finish();
                }else {
                    finish();
                }
            }
        });
        //region Create View Based on Page
        titleAddbucketDialog.setVisibility(View.GONE);
        Intent extras = getIntent();
        // Written again on every launch, so page and optionPage always reflect the newest
        // CustomBucket instance.
        page = extras.getStringExtra("page");
        optionPage = extras.getStringExtra("option_page");
        // Location page. The user types a place, and a list of matching names appears after a
        // pause in typing.
        if (page.equals("1")) {
            ratingLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
            // The add button stays hidden here, so a location can only be chosen by tapping a
            // result row.
            addBtnDialog.setVisibility(View.GONE);
            final MyEditText_Roboto_Regular search_text_dialog = findViewById(R.id.search_text_dialog);
            search_text_dialog.setHint("Location");
            search_text_dialog.setSingleLine(true);
            search_text_dialog.setFocusable(true);
            bucketIcon.setImageDrawable(getDrawable(R.drawable.icon_mark));

            search_text_dialog.requestFocus();
            search_text_dialog.addTextChangedListener(new TextWatcher() {
                // Each edit replaces this Timer, because a cancelled java.util.Timer cannot
                // schedule again and would throw IllegalStateException.
                private Timer searchTimer = new Timer();
                // The schedule call below passes the literal 3000, so changing this field alone
                // does not change the delay.
                private final long delayMillis = 3000;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Restart the delay so the search only runs once typing pauses
                    searchTimer.cancel();
                    searchTimer = new Timer();
                    // Keeps the newest timer in the activity field so onDestroy can cancel it.
                    // Older timers have already been cancelled by the edit that replaced them.
                    locationSearchTimer = searchTimer;
                    // The task runs on the Timer's background thread 3000 ms after the last edit.
                    // For example, typing "Par" and then "i" within three seconds sends a single
                    // request with "Pari".
                    searchTimer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // s is the live Editable, so the query is whatever the field
                                    // holds when the timer fires, trimmed of surrounding spaces.
                                    ApiClient.getClient(context).getService()
                                            .searchLocations(s.toString().trim(),SessionPrefs.getUserId(context),SessionPrefs.getAuthToken(context))
                                            .enqueue(new Callback<JsonObject>() {
                                        @Override
                                        public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                                            // Success needs a non-null body, HTTP 200 and a
                                            // "result" key. Any other outcome only shows a toast
                                            // and leaves the earlier rows in place.
                                            if (response.body() != null && response.code() == 200 && response.body().has("result")) {
                                                // Old rows are removed before new ones are added, so
                                                // the list always shows one response at a time.
                                                if (textLini.getChildCount() > 0)
                                                    textLini.removeAllViews();
                                                // Rows are only added when
                                                // BucketDetailsActivity.locationText already holds
                                                // text. If that label is empty, the list stays
                                                // cleared.
                                                if (BucketDetailsActivity.locationText.getText().toString().length() > 0) {
                                                    for (JsonElement result : response.body().getAsJsonArray("result")) {
                                                        final JsonObject jsonObject = result.getAsJsonObject();

                                                        final View convertView = LayoutInflater.from(context).inflate(R.layout.item_normal_text_layout, null);
                                                        MyTextView_Roboto_Medium itemText = convertView.findViewById(R.id.item_text);
                                                        LinearLayout itemTextItem = convertView.findViewById(R.id.item_text_item);

                                                        // Each result needs a "name", and the click handler
                                                        // also reads "id". A missing key makes get return
                                                        // null and throws at getAsString.
                                                        itemText.setText(jsonObject.get("name").getAsString());
                                                        textLini.addView(convertView);

                                                        itemTextItem.setOnClickListener(new View.OnClickListener() {
                                                            @SuppressLint("NewApi")
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Writes the chosen name back to the details screen
                                                                // and shows it in black, stores the place id in
                                                                // MainApplication.locationId, and closes.
                                                                BucketDetailsActivity.locationText.setText(jsonObject.get("name").getAsString());
                                                                BucketDetailsActivity.locationText.setTextColor(CustomBucket.this.getResources().getColor(R.color.black));
                                                                MainApplication.locationId = jsonObject.get("id").getAsString();
                                                                finish();
                                                            }
                                                        });
                                                    }
                                                }
                                            }else{
                                                // context is always set in onCreate and never
                                                // cleared, so in practice the toast shows even
                                                // after this screen has closed.
                                                if (context != null) {
                                                    Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<JsonObject> call, Throwable t) {
                                            if (context != null) {
                                                if (t instanceof SocketTimeoutException) {
                                                    Toast.makeText(context,"Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(context,"Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                    });
                                }
                            },3000);
                }
            });
            // Closes without changing the location.
            addBtnDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if(page.equals("3")){
            final MyEditText_Roboto_Regular search_text_dialog = findViewById(R.id.search_text_dialog);
            ratingLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
            peopleRecycler = findViewById(R.id.skills_staggered);
            peopleRecycler.setHasFixedSize(true);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            // Settings for the FlexboxLayoutManager: items in rows, packed at the start.
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            peopleRecycler.setLayoutManager(layoutManager);
            peopleRecycler.setVisibility(View.VISIBLE);
            search_text_dialog.setHint("People");
            search_text_dialog.setSingleLine(true);
            search_text_dialog.requestFocus();
            // Invisible until the user types, or until tags already exist and the field is cleared
            // (see the empty-text branch below).
            addBtnDialog.setVisibility(View.INVISIBLE);
            bucketIcon.setImageDrawable(getDrawable(R.drawable.icon_tag));
            final ArrayList<String> selectedNames = new ArrayList<>();
            final ArrayList<String> selectedUids = new ArrayList<>();
            // Restores earlier tags from the comma-joined static strings. Names and uids are split
            // separately and paired by index, so "Ann,Bo" with "7,9" gives (Ann, 7) and (Bo, 9).
            // The pairing holds only when both strings have the same number of entries.
            if (MainApplication.taggedNames != null){
                String[] namesArray = MainApplication.taggedNames.split(",");
                String[] uidsArray = MainApplication.taggedUids.split(",");
                Collections.addAll(selectedNames, namesArray);
                Collections.addAll(selectedUids, uidsArray);
            }
            // Given the same two lists that result clicks later append to, and refreshed with
            // notifyDataSetChanged after each change.
            tagAdapter = new SelectedTagAdapter(context, selectedNames, selectedUids, "",1);
            peopleLini.setAdapter(tagAdapter);
            // Mirrors the name and uid pairs as Skill objects so the Flexbox recycler can show
            // them as chips. Clicks append to this list as well.
            final ArrayList<Skill> skills = new ArrayList<>();
            for (int m = 0; m < selectedNames.size(); m++) {
                final Skill skill = new Skill() ;
                skill.setUid(selectedUids.get(m));
                skill.setName(selectedNames.get(m));
                skills.add(skill);
            }
            final SelectedPeopleAdapter selectedPeopleAdapter = new SelectedPeopleAdapter(skills,context,"",1);
            peopleRecycler.setAdapter(selectedPeopleAdapter);
            selectedPeopleAdapter.notifyDataSetChanged();
            search_text_dialog.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    // Searches on every keystroke without a delay, each time with a new request.
                    if (s.toString().length() > 0) {
                        addBtnDialog.setVisibility(View.VISIBLE);
                        // Sends the fixed values "5" under lt and "0" under st, together with the
                        // raw text under str.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("lt", "5");
                        hashMap.put("st", "0");
                        hashMap.put("str", s.toString());
                        // Captured so the response can be checked against the field text when it
                        // arrives.
                        final String query = s.toString();
                        ApiClient.getClient(context).getService()
                                .searchPeople(hashMap,SessionPrefs.getUserId(context),SessionPrefs.getAuthToken(context))
                                .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // A stale response returns before any check of its body, so it
                                // neither changes the list nor shows a toast.
                                if (!query.equals(search_text_dialog.getText().toString())) {
                                    return;
                                }
                                if (response.body() != null && response.code() == 200 && response.body().has("result")) {
                                    // Responses can arrive out of order, so one whose text no
                                    // longer matches the field is ignored before it can replace
                                    // the list.
                                    textLini.removeAllViews();
                                    JsonArray peopleArray = response.body().getAsJsonArray("result");
                                    if (peopleArray.size() > 0) {
                                        for (JsonElement result : peopleArray) {
                                            final JsonObject peopleobject = result.getAsJsonObject();
                                            // People whose name is already selected are skipped.
                                            // The check compares names, not uids, so two different
                                            // users with the same name cannot both be tagged from
                                            // here.
                                            if (!selectedNames.contains(peopleobject.get("name").getAsString())) {
                                                final View peopleView = LayoutInflater.from(context).inflate(R.layout.item_normal_people_layout, null);
                                                final MyTextView_Roboto_Bold name_text = peopleView.findViewById(R.id.name_text);
                                                final LinearLayout linear = peopleView.findViewById(R.id.lini_people);
                                                AvatarImageView profileImage =  peopleView.findViewById(R.id.imageView);
                                                name_text.setText(peopleobject.get("name").getAsString());
                                                // An avatar with a non-empty "image" string uses
                                                // state 2 and loads that image. A JSON-null or empty
                                                // image uses state 1 and shows the name text
                                                // instead.
                                                if (!peopleobject.get("image").isJsonNull()){
                                                    if (!peopleobject.get("image").getAsString().equalsIgnoreCase("")){
                                                        profileImage.setState(2);
                                                        MainApplication.loadImage(context,peopleobject.get("image").getAsString(),profileImage );
                                                    }else{
                                                        profileImage.setState(1);
                                                        profileImage.setText(name_text.getText().toString());
                                                    }
                                                }else {
                                                    profileImage.setState(1);
                                                    profileImage.setText(name_text.getText().toString());
                                                }
                                                textLini.addView(peopleView);

                                                linear.setOnClickListener(new View.OnClickListener() {
                                                    @SuppressLint("NewApi")
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Appends the person to both lists and updates the
                                                        // static tag strings at once, so the tag is kept in
                                                        // MainApplication even if the screen is left without
                                                        // pressing add.
                                                        selectedNames.add(peopleobject.get("name").getAsString());
                                                        selectedUids.add(peopleobject.get("uid").getAsString());
                                                        MainApplication.taggedNames = TextUtils.join(",", selectedNames);
                                                        MainApplication.taggedUids = TextUtils.join(",", selectedUids);

                                                        // Removes only the tapped row. The rest of the
                                                        // results stay visible.
                                                        textLini.removeView(peopleView);
                                                        tagAdapter.notifyDataSetChanged();
                                                        Skill skill = new Skill();
                                                        skill.setUid(peopleobject.get("uid").getAsString());
                                                        skill.setName(peopleobject.get("name").getAsString());
                                                        skills.add(skill);
                                                        selectedPeopleAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }else{
                                    if (context != null) {
                                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                if (context != null) {
                                    if (t instanceof SocketTimeoutException) {
                                        Toast.makeText(context,"Something went wrong Or Internet Problem.",Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context,"Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    }else{
                        // When the field is empty, the add button hides only if there are no
                        // result rows and no selected people. Once someone is tagged, it stays
                        // visible so the tags can still be committed.
                        if (textLini.getChildCount() < 1 && skills.size() == 0){
                            addBtnDialog.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Refreshes both adapters after every edit, which also shows any tags added
                    // since the last change.
                    tagAdapter.notifyDataSetChanged();
                    selectedPeopleAdapter.notifyDataSetChanged();
                }
            });
            // Losing focus clears the search results but keeps the selected people.
            search_text_dialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        textLini.removeAllViews();
                    }
                }
            });
            // Commits the tags from the adapter's lists to MainApplication and the details screen.
            // An empty selection resets both to null and restores the placeholder text.
            addBtnDialog.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    if (tagAdapter.getNames().size() > 0) {
                        MainApplication.taggedNames = "";
                        MainApplication.taggedUids = "";
                        MainApplication.taggedNames = TextUtils.join(",", tagAdapter.getNames());
                        MainApplication.taggedUids = TextUtils.join(",", tagAdapter.getUids());
                        // Sets the full joined names first. The branch below then either replaces
                        // them with a short summary or sets the same string again.
                        BucketDetailsActivity.tagPeopleText.setText(MainApplication.taggedNames);
                        BucketDetailsActivity.tagPeopleText.setTextColor(CustomBucket.this.getResources().getColor(R.color.black));

                        // With more than two names, only the first two are shown, and each is cut
                        // to 10 characters if it is longer than 15. For example,
                        // "Abcdefghijklmnop" (16 characters), "Bo", "Cy" and "Di" give
                        // "Abcdefghij,Bo ...2 more". A name of 11 to 15 characters is kept whole.
                        if (tagAdapter.getNames().size() > 2) {
                            String name_one = tagAdapter.getNames().get(0);
                            String name_two = tagAdapter.getNames().get(1);
                            if (name_one.length() > 15) {
                                name_one = name_one.substring(0, 10);
                            }
                            if (name_two.length() > 15) {
                                name_two = name_two.substring(0, 10);
                            }
                            BucketDetailsActivity.tagPeopleText.setText(name_one + "," + name_two + " ..." + (tagAdapter.getNames().size() - 2) + " more");
                        } else {
                            BucketDetailsActivity.tagPeopleText.setText(MainApplication.taggedNames);
                        }
                    }
                else{
                    // Null here, rather than empty, is what the restore step at the top of this
                    // page checks, so the next launch starts with no tags.
                    MainApplication.taggedNames = null;
                    MainApplication.taggedUids = null;
                    BucketDetailsActivity.tagPeopleText.setText(getString(R.string.tag_people_text));
                    }
                  // Runs in both branches, so the add button always closes the screen.
                  finish();
                }
            });
        }
        else if (page.equals("2")){
            // Description page. The field becomes a multi-line editor that is pre-filled from the
            // "desc_text" extra.
            Intent getextra = getIntent();
            // The "desc_text" extra is required: getText.length() below throws a
            // NullPointerException if it is absent.
            String getText = getextra.getStringExtra("desc_text");
            ratingLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
            bucketIcon.setVisibility(View.GONE);

            final MyEditText_Roboto_Regular search_text_dialog = findViewById(R.id.search_text_dialog);
            search_text_dialog.requestFocus();

            // The add button starts visible only when the extra carries some text. After that, the
            // watcher below keeps it in step with the field.
            if (getText.length()>0) {
                addBtnDialog.setVisibility(View.VISIBLE);
            }else {
                addBtnDialog.setVisibility(View.INVISIBLE);
            }

            // Sets the left padding to zero and keeps the other three paddings. The icon that
            // normally sits to the left is hidden on this page.
            search_text_dialog.setPadding(0,search_text_dialog.getPaddingTop(),search_text_dialog.getPaddingRight(),search_text_dialog.getPaddingBottom());
            // The multi-line flag together with setSingleLine(false) and setMaxLines(10) lets the
            // description wrap and grow to at most ten visible lines.
            search_text_dialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            search_text_dialog.setSingleLine(false);
            search_text_dialog.setMaxLines(10);
            search_text_dialog.setHint("Description");

            if (getText.equals("") && getText == null){
                search_text_dialog.setText(" ");
            }else {
                Log.e("TAG", "onCreate:wil  add "+getText);
                Log.e("TAG", "onCreate:wil  added "+getString(R.string.add_desc_text));
                // When the extra equals the add_desc_text placeholder string, the field is left
                // empty so the hint shows, and no placeholder text gets saved.
                if (!getText.equals(getString(R.string.add_desc_text))) {
                    search_text_dialog.setText(extras.getStringExtra("desc_text"));
                }else {
                    search_text_dialog.requestFocus();
                }
            }

            addBtnDialog.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Only a completely empty field is rejected. Text made only of spaces passes,
                    // because the text is not trimmed.
                    if (search_text_dialog.getText().toString().length() == 0){
                        Toast.makeText(context, "Please Enter Description", Toast.LENGTH_SHORT).show();
                    }else {
                        BucketDetailsActivity.descriptionText.setText(search_text_dialog.getText().toString());
                        BucketDetailsActivity.descriptionText.setTextColor(CustomBucket.this.getResources().getColor(R.color.black));
                        finish();
                    }
                }
            });
            // Both callbacks set the visibility. beforeTextChanged sees the old text and
            // onTextChanged the new text, and because onTextChanged runs second it decides the
            // result.
            search_text_dialog.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (s.toString().length() > 0){
                        addBtnDialog.setVisibility(View.VISIBLE);
                    }else {
                        addBtnDialog.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() > 0){
                        addBtnDialog.setVisibility(View.VISIBLE);
                    }else {
                        addBtnDialog.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        else if (page.equals("4")){
            // Rating page. The four toggle rows are shown, and the add button stays dimmed and
            // disabled until one is selected.
            ratingLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.GONE);
            titleAddbucketDialog.setVisibility(View.VISIBLE);
            titleAddbucketDialog.setText("Rate Your Excitement");
            addBtnDialog.setBackground(getDrawable(R.drawable.corner_crv_alpha));
            addBtnDialog.setEnabled(false);
            zeroLevelRate.setSelected(false);
            oneLevelRate.setSelected(false);
            twoLevelRate.setSelected(false);
            threeLevelRate.setSelected(false);

            // The "rating" extra is required and must be non-null. "1.0" to "4.0" preselect rows
            // one to four and set ratingLevel to "1" to "4". Any other value selects nothing and
            // leaves ratingLevel as it was in MainApplication.
            String getlevel = extras.getStringExtra("rating");
            if (getlevel.equalsIgnoreCase("1.0")){
                MainApplication.ratingLevel = "1";
                MainApplication.ratingText = zeroLevelText.getText().toString();
                zeroLevelRate.setSelected(true);
                zeroLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star_filled));
                MainApplication.setImageTint(context, zeroLevelImg, R.color.zero_level);
                zeroLevelText.setBackgroundColor(getResources().getColor(R.color.zero_level));
                addBtnDialog.setBackground(getDrawable(R.drawable.corner_curv));
                addBtnDialog.setEnabled(true);

            }else if(getlevel.equalsIgnoreCase("2.0")){
                MainApplication.ratingLevel = "2";
                MainApplication.ratingText = oneLevelText.getText().toString();
                oneLevelRate.setSelected(true);
                oneLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star_filled));
                MainApplication.setImageTint(context, oneLevelImg, R.color.one_level);
                oneLevelText.setBackgroundColor(getResources().getColor(R.color.one_level));
                addBtnDialog.setBackground(getDrawable(R.drawable.corner_curv));
                addBtnDialog.setEnabled(true);
            }else if(getlevel.equalsIgnoreCase("3.0")){
                MainApplication.ratingLevel = "3";
                MainApplication.ratingText = twoLevelText.getText().toString();
                twoLevelRate.setSelected(true);
                twoLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star_filled));
                MainApplication.setImageTint(context, twoLevelImg, R.color.two_level);
                twoLevelText.setBackgroundColor(getResources().getColor(R.color.two_level));
                addBtnDialog.setBackground(getDrawable(R.drawable.corner_curv));
                addBtnDialog.setEnabled(true);
            }else if(getlevel.equalsIgnoreCase("4.0")){
                MainApplication.ratingLevel = "4";
                MainApplication.ratingText = threeLevelText.getText().toString();
                threeLevelRate.setSelected(true);
                threeLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star_filled));
                MainApplication.setImageTint(context, threeLevelImg, R.color.three_level);
                threeLevelText.setBackgroundColor(getResources().getColor(R.color.three_level));
                addBtnDialog.setBackground(getDrawable(R.drawable.corner_curv));
                addBtnDialog.setEnabled(true);
            }

            // All four row listeners follow the same pattern. Tapping the selected row clears
            // ratingLevel to "0" and ratingText to "", and disables add. Tapping another row
            // selects it, deselects and resets the other three, and enables add.
            zeroLevelRate.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    if (zeroLevelRate.isSelected()){
                        MainApplication.ratingLevel = "0";
                        MainApplication.ratingText = "";
                        zeroLevelRate.setSelected(false);
                        zeroLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, zeroLevelImg, R.color.black);
                        zeroLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));
                        addBtnDialog.setBackground(getDrawable(R.drawable.corner_crv_alpha));
                        addBtnDialog.setEnabled(false);
                    }else {
                        // The first row stands for level "1". For example, choosing it after the
                        // third row was selected turns the third star back to a black outline and
                        // the first to a filled star in the zero_level colour.
                        MainApplication.ratingLevel = "1";
                        MainApplication.ratingText = zeroLevelText.getText().toString();
                        zeroLevelRate.setSelected(true);
                        oneLevelRate.setSelected(false);
                        twoLevelRate.setSelected(false);
                        threeLevelRate.setSelected(false);
                        zeroLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star_filled));
                        MainApplication.setImageTint(context, zeroLevelImg, R.color.zero_level);
                        zeroLevelText.setBackgroundColor(getResources().getColor(R.color.zero_level));

                        oneLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, oneLevelImg, R.color.black);
                        oneLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));
                        twoLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, twoLevelImg, R.color.black);
                        twoLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));
                        threeLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, threeLevelImg, R.color.black);
                        threeLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));

                        addBtnDialog.setBackground(getDrawable(R.drawable.corner_curv));
                        addBtnDialog.setEnabled(true);
                    }
                }
            });
            // Same toggle as the first row, for level "2" and the one_level colour.
            oneLevelRate.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    if (oneLevelRate.isSelected()){
                        MainApplication.ratingLevel = "0";
                        MainApplication.ratingText = "";
                        oneLevelRate.setSelected(false);
                        oneLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, oneLevelImg, R.color.black);
                        oneLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));
                        addBtnDialog.setBackground(getDrawable(R.drawable.corner_crv_alpha));
                        addBtnDialog.setEnabled(false);
                    }else {
                        MainApplication.ratingLevel = "2";
                        MainApplication.ratingText = oneLevelText.getText().toString();
                        oneLevelRate.setSelected(true);
                        zeroLevelRate.setSelected(false);
                        twoLevelRate.setSelected(false);
                        threeLevelRate.setSelected(false);
                        oneLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star_filled));
                        MainApplication.setImageTint(context, oneLevelImg, R.color.one_level);
                        oneLevelText.setBackgroundColor(getResources().getColor(R.color.one_level));

                        twoLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, twoLevelImg, R.color.black);
                        twoLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));
                        threeLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, threeLevelImg, R.color.black);
                        threeLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));

                        zeroLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, zeroLevelImg, R.color.black);
                        zeroLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));

                        addBtnDialog.setBackground(getDrawable(R.drawable.corner_curv));
                        addBtnDialog.setEnabled(true);
                    }
                }
            });
            // Same toggle as the first row, for level "3" and the two_level colour.
            twoLevelRate.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    if (twoLevelRate.isSelected()){
                        MainApplication.ratingLevel = "0";
                        MainApplication.ratingText = "";
                        twoLevelRate.setSelected(false);
                        twoLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, twoLevelImg, R.color.black);
                        twoLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));
                        addBtnDialog.setBackground(getDrawable(R.drawable.corner_crv_alpha));
                        addBtnDialog.setEnabled(false);
                    }else {
                        MainApplication.ratingLevel = "3";
                        MainApplication.ratingText = twoLevelText.getText().toString();
                        twoLevelRate.setSelected(true);
                        zeroLevelRate.setSelected(false);
                        oneLevelRate.setSelected(false);
                        threeLevelRate.setSelected(false);
                        twoLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star_filled));
                        MainApplication.setImageTint(context, twoLevelImg, R.color.two_level);
                        twoLevelText.setBackgroundColor(getResources().getColor(R.color.two_level));

                        oneLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, oneLevelImg, R.color.black);
                        oneLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));
                        threeLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, threeLevelImg, R.color.black);
                        threeLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));
                        zeroLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, zeroLevelImg, R.color.black);
                        zeroLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));

                        addBtnDialog.setBackground(getDrawable(R.drawable.corner_curv));
                        addBtnDialog.setEnabled(true);
                    }
                }
            });
            // Same toggle as the first row, for level "4" and the three_level colour.
            threeLevelRate.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    if (threeLevelRate.isSelected()){
                        MainApplication.ratingLevel = "0";
                        MainApplication.ratingText = "";
                        threeLevelRate.setSelected(false);
                        threeLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, threeLevelImg, R.color.black);
                        threeLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));
                        addBtnDialog.setBackground(getDrawable(R.drawable.corner_crv_alpha));
                        addBtnDialog.setEnabled(false);
                    }else {
                        MainApplication.ratingLevel = "4";
                        MainApplication.ratingText = threeLevelText.getText().toString();
                        threeLevelRate.setSelected(true);
                        zeroLevelRate.setSelected(false);
                        oneLevelRate.setSelected(false);
                        twoLevelRate.setSelected(false);
                        threeLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star_filled));
                        MainApplication.setImageTint(context, threeLevelImg, R.color.three_level);
                        threeLevelText.setBackgroundColor(getResources().getColor(R.color.three_level));

                        zeroLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, zeroLevelImg, R.color.black);
                        zeroLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));
                        oneLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, oneLevelImg, R.color.black);
                        oneLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));
                        twoLevelImg.setImageDrawable(getDrawable(R.drawable.icon_star));
                        MainApplication.setImageTint(context, twoLevelImg, R.color.black);
                        twoLevelText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryblack));

                        addBtnDialog.setBackground(getDrawable(R.drawable.corner_curv));
                        addBtnDialog.setEnabled(true);
                    }
                }
            });

            addBtnDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null, empty or "0" level closes without touching the details screen. The
                    // details rating bar is only shown and set when a level has actually been
                    // chosen.
                    if (MainApplication.ratingLevel == null || MainApplication.ratingLevel.equals("") || MainApplication.ratingLevel.equals("0")){
                        finish();
                    }else {
                        BucketDetailsActivity.ratingBar.setVisibility(View.VISIBLE);
                        // Parses the level string as a float, so "3" sets the bar to 3.0 stars.
                        BucketDetailsActivity.ratingBar.setRating(Float.valueOf(MainApplication.ratingLevel));
                        BucketDetailsActivity.ratingLevelText.setVisibility(View.GONE);
                        finish();
                    }
                }
            });
        }
        else if (page.equalsIgnoreCase(MainApplication.bucketListPage)){
            ratingLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
            final MyEditText_Roboto_Regular search_text_dialog = findViewById(R.id.search_text_dialog);
            search_text_dialog.setHint("Bucket List");
            search_text_dialog.setSingleLine(true);
            bucketIcon.setImageDrawable(getDrawable(R.drawable.icon_mark));
            // The icon is set and then hidden, so nothing shows to the left of the field on this
            // page.
            bucketIcon.setVisibility(View.GONE);
            addBtnDialog.setVisibility(View.INVISIBLE);
            search_text_dialog.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs for every change, including when the field becomes empty. Old rows are
                    // cleared and a new request is sent at once, with no delay. The braces that
                    // follow only group statements and do not form a condition.
                    if (textLini.getChildCount() > 0)
                        textLini.removeAllViews();
                    {
                        final String query = s.toString().trim();
                        ApiClient.getClient(context).getService()
                                .searchBuckets(s.toString().trim(),"0","5",SessionPrefs.getUserId(context),SessionPrefs.getAuthToken(context))
                                .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                                // Compares trimmed texts, so a response is still used when the
                                // field only gained or lost spaces at either end.
                                if (!query.equals(search_text_dialog.getText().toString().trim())) {
                                    return;
                                }
                                final JsonObject jsonObject = response.body();
                                // Responses for older text are ignored, and the list is cleared
                                // before results are added, so overlapping responses do not
                                // stack duplicate rows.
                                if (jsonObject != null && response.code() == 200 && response.body().has("result")) {
                                    textLini.removeAllViews();
                                    if (jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                                        if (!jsonObject.get("result").isJsonNull()) {
                                            JsonArray locations = jsonObject.getAsJsonArray("result");
                                            if (locations.size() > 0) {
                                                for (JsonElement result : locations) {
                                                    final JsonObject bucketObject = result.getAsJsonObject();
                                                    final View convertView = LayoutInflater.from(context).inflate(R.layout.item_normal_text_layout, null);
                                                    MyTextView_Roboto_Medium itemText = convertView.findViewById(R.id.item_text);
                                                    LinearLayout itemTextItem = convertView.findViewById(R.id.item_text_item);

                                                    // "bucketId" and "bucketTitle" are required in each
                                                    // result. "bucketImage" and "cuid" are optional and
                                                    // are passed back as null when absent.
                                                    final String bucket_id = bucketObject.get("bucketId").getAsString();
                                                    final String bucket_name = bucketObject.get("bucketTitle").getAsString();
                                                    final String bucket_image = bucketObject.has("bucketImage")?bucketObject.get("bucketImage").getAsString():null;
                                                    final String created_by = bucketObject.has("cuid")?bucketObject.get("cuid").getAsString():null;

                                                    itemText.setText(bucket_name);
                                                    textLini.addView(convertView);
                                                    itemTextItem.setOnClickListener(new View.OnClickListener() {
                                                        @SuppressLint("NewApi")
                                                        @Override
                                                        public void onClick(View v) {
                                                            // The caller receives bucket_name, bucket_id,
                                                            // bucket_image and created_by in the extras of a
                                                            // result with code 5.
                                                            resultBundle = new Bundle();
                                                            resultBundle.putString("bucket_name",bucket_name);
                                                            resultBundle.putString("bucket_id",bucket_id);
                                                            resultBundle.putString("bucket_image", bucket_image);
                                                            resultBundle.putString("created_by", created_by);
                                                            resultIntent = new Intent();
                                                            resultIntent.putExtras(resultBundle);
                                                            setResult(5, resultIntent);
                                                            finish();
                                                            // finish() only marks the activity to close and does
                                                            // not return, so the analytics event is still
                                                            // logged.
                                                            AnalyticsLogger.trackBucketSelected(context);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                    // The add button follows the field content only after a
                                    // successful response or a failure, so while a request is
                                    // pending its visibility is stale.
                                    if (search_text_dialog.getText().toString().length() > 0){
                                        addBtnDialog.setVisibility(View.VISIBLE);
                                    }else{
                                        addBtnDialog.setVisibility(View.INVISIBLE);
                                    }
                                }else{
                                    if (context != null) {
                                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // Failures show the same toast as on the other pages.
                                if (context != null) {
                                    boolean timedOut = t instanceof SocketTimeoutException;
                                    Toast.makeText(context,"Something went wrong Or Internet Problem.", timedOut ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
                                }
                                // On failure the add button follows the field text as well: it is
                                // visible when the text is non-empty.
                                addBtnDialog.setVisibility(search_text_dialog.getText().toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                            }
                        });
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Returns the typed, trimmed name alone, without bucket_id, bucket_image or
            // created_by, which tells the caller apart from a tapped search row.
            addBtnDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultBundle = new Bundle();
                    resultBundle.putString("bucket_name",search_text_dialog.getText().toString().trim());
                    resultIntent = new Intent();
                    resultIntent.putExtras(resultBundle);
                    setResult(5, resultIntent);
                    finish();
                }
            });
        }
//endregion
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels the last pending location search so it does not fire after the screen is gone.
     * Requests that were already sent are not cancelled, and their callbacks can still run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationSearchTimer != null) {
            locationSearchTimer.cancel();
        }
    }

    /**
     * When there is no option_page, returns to AddFlowPickBucket and logs a back event for pages
     * "1" to "4". The bucket-list page logs nothing. When there is an option_page, the screen only
     * closes.
     */
    @Override
    public void onBackPressed() {
        if (optionPage == null) {
            super.onBackPressed();
            startActivity(new Intent(context, AddFlowPickBucket.class));
            if (page.equals("1")) {
                AnalyticsLogger.trackLocationBack(context);
            } else if (page.equals("3")) {
                AnalyticsLogger.trackPeopleBack(context);
            } else if (page.equals("2")) {
                AnalyticsLogger.trackDescriptionBack(context);
            } else if (page.equals("4")) {
                AnalyticsLogger.trackRatingBack(context);
            }
            finish();
        }else {
            super.onBackPressed();
            finish();
        }
    }
}
