/*
 * Shows a list of people in a RecyclerView in one of two modes, picked by the "page" intent extra.
 * In "bucket" mode, a single request loads the people for a bucket, and the request runs again
 * whenever the switch is toggled. In "user" mode, a user's follow list loads as a first page, and
 * more pages follow as the list scrolls down. Each request sends a parameter map with the session
 * token and user id, then turns the JSON rows into PersonModel objects, showing the signed-in user
 * as "You" with status "3". loadFollowers and loadBucketPeople each install a new PeopleAdapter,
 * while loadNextPage appends to the adapter loadFollowers installed.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.PeopleAdapter;
import com.sybenor.bucketlist.model.PersonModel;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The scroll-paging state (offset, loading, previousTotal) is shared between the scroll listener
 * and loadNextPage, and is only used in "user" mode.
 */
public class PeopleListActivity extends AppCompatActivity {

    private static final String TAG = PeopleListActivity.class.getSimpleName();
    private PeopleAdapter adapter;
    private RecyclerView recyclerView;

    private Context context;
    private SwitchCompat switcher;
    /**
     * Starting value for the first bucket request, so the first load is sent with the switch
     * treated as off.
     */
    private boolean switchChecked = false;
    /**
     * Static, so it is shared by every instance of this activity; onCreate overwrites it from the
     * intent each time.
     */
    public static String pageType = "bucket";
    private ImageView closeButton;
    private RelativeLayout mainLayout;
    /**
     * These three scroll measurements are refreshed on each downward scroll in "user" mode before
     * the load-more test reads them.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    LinearLayoutManager layoutManager;
    /**
     * Starts true so the scroll listener first waits until the list holds more rows than
     * previousTotal (0) before it may ask for another page.
     */
    private boolean loading = true;
    private int previousTotal = 0;
    /**
     * The next page is requested once the last row is within this many rows of coming into view.
     */
    private int visibleThreshold =10;
    /**
     * Start row of the next follow-list page; 0 means only the first page has been requested so
     * far.
     */
    private int offset = 0;
    private String userId ="";

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_list);

        // Stored in a field so the request callbacks can reach a Context for toasts and
        // session prefs.
        this.context = this;
        ImageView backBtn = findViewById(R.id.backBtn);
        recyclerView = findViewById(R.id.recyclerViewPeople);
        switcher = findViewById(R.id.switcher);
        closeButton = findViewById(R.id.close);
        mainLayout = findViewById(R.id.main_layout);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(PeopleListActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        final String bucketId = intent.getStringExtra("bucket_id");
        // Whatever this extra holds replaces the static value, including null, which the next
        // check turns back into "bucket".
        pageType = intent.getStringExtra("page");
        userId  = intent.getStringExtra("user_id");

        if(pageType ==null) {
            pageType = "bucket";
        }

        // Any page value other than "bucket" or "user" loads nothing and shows an empty list.
        if(pageType.equalsIgnoreCase("bucket")) {
            // Call People Api from here.
            loadBucketPeople(bucketId, switchChecked);

            switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean bolean) {
                    // The new checked state is passed straight through, so turning the switch off
                    // sends an empty type again, like the first load.
                    loadBucketPeople(bucketId, bolean);
                    AnalyticsLogger.logPeopleSwitchToggled(context);
                }
            });
        } else if(pageType.equalsIgnoreCase("user")) {
            // hide switch layout.
            // Load Follow Api from here.
            switcher.setVisibility(View.INVISIBLE);
            // offset is still 0 here, so the first page asks for rows 0 to 20.
            loadFollowers(userId, offset);
        }

        // Local copy captured by the anonymous scroll listener, which can only read effectively
        // final locals.
        String fetchPage = pageType;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(fetchPage.equalsIgnoreCase("user")) {
                    visibleItemCount = layoutManager.getChildCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();

                    // Upward scrolls and the zero-dy callbacks from layout changes are ignored, so
                    // only scrolling down can trigger a page load.
                    if (dy > 0) //check for scroll down
                    {
                        // loading stays true after a request until the item count grows beyond the
                        // count recorded last time; this stops repeated requests while a page is
                        // still on its way.
                        if (loading) {
                            if (((totalItemCount) > previousTotal)) {
                                loading = false;
                                previousTotal = totalItemCount;
                            }
                        }
                        // Example: with 20 rows loaded, 8 on screen and row 3 first visible, 20 -
                        // 8 = 12 <= 3 + 10 = 13, so the next page is fetched.
                        if (!loading && ((totalItemCount - visibleItemCount) <= ((firstVisibleItem ) + visibleThreshold))) {
                            // offset first moves past the 20 rows of the first page, then in steps
                            // of 10, the same size loadNextPage asks for (st = offset, lt = offset + 10).
                            offset = (offset == 0) ? offset + 20 : offset + 10;
                            loadNextPage();
                            loading = true;
                        }
                    }
                }
            }
        });

    }

    /**
     * Fetches the follow-list page that starts at the current offset and appends its rows to the
     * adapter that loadFollowers already set on the list.
     */
    private void loadNextPage() {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("uuid", userId);
        param.put("st", String.valueOf(offset));
        param.put("lt", String.valueOf(offset + 10));
        param.put("case", "2");
        param.put("bMobile", "true");

        // Stays empty when the result array is empty or the server reports an error, so addItems
        // then adds nothing.
        final ArrayList<PersonModel> personModel = new ArrayList<PersonModel>();

        Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getUserFollowList(param,
                SessionPrefs.getAccessToken(context),
                SessionPrefs.getUserId(context));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // A reply counts only if it has a body, HTTP 200 and an "error" object; the error
                // code inside that object decides between showing rows and showing the server
                // message.
                if (response.body() != null && response.code() == 200 && response.body().has("error")) {

                    JsonElement element = response.body().get("error");
                    JsonObject userdetails = element.getAsJsonObject();

                    int errCode = userdetails.get("errCode").getAsInt();
                    if (errCode == 0) {
                        JsonElement resultElement = response.body().get("result");

                        JsonArray resultObject = resultElement.getAsJsonArray();

                        if (resultObject.size() > 0) {

                            for (JsonElement personElement : resultObject) {


                                JsonObject people = personElement.getAsJsonObject();

                                PersonModel model = new PersonModel();

                                model.setUserId(people.get("uuid").getAsString());

                                if (!people.get("name").isJsonNull())
                                    model.setName(people.get("name").getAsString());

                                if (!people.get("uimage").isJsonNull())
                                    model.setImage(people.get("uimage").getAsString());

                                // An empty isFollow is stored as "0" so every row from this
                                // request carries a status.
                                String isFollow = people.get("isFollow").getAsString();
                                
                                if(isFollow.equalsIgnoreCase(""))
                                    isFollow = "0";
                                
                                model.setFollowStatus(isFollow);

                                // The signed-in user's own row is relabelled "You" with status
                                // "3", overriding the server's name and follow flag.
                                if(people.get("uuid").getAsString().equals(SessionPrefs.getUserId(context))) {
                                    model.setName("You");
                                    model.setFollowStatus("3");
                                }

                                personModel.add(model);
                            }
                        } else {
                            // Shown for any empty page, including a later page that comes back
                            // empty once the list has reached its end.
                            Toast.makeText(PeopleListActivity.this, "No Followers Found.", Toast.LENGTH_SHORT).show();
                        }

                        // Appends rather than replaces, so earlier pages stay in the list.
                        adapter.addItems(personModel);

                    } else {
                        String errMsg = userdetails.get("errMsg").getAsString();
                        Toast.makeText(PeopleListActivity.this, errMsg, Toast.LENGTH_SHORT).show();

                        adapter.addItems(personModel);
                    }
                } else {
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context != null) {

                    // Both branches show the same text; only the toast duration differs, short for
                    // a timeout and long otherwise.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Loads the first page of a user's follow list (rows offset to offset + 20) and replaces the
     * RecyclerView's adapter with the result. A server error still installs an adapter, an empty
     * one, before the server's message is shown.
     */
    public void loadFollowers(String userId, Integer offset) {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("uuid", userId);
        param.put("st", String.valueOf(offset));
        param.put("lt", String.valueOf(offset + 20));
        param.put("case", "2");
        param.put("bMobile", "true");

        final ArrayList<PersonModel> personModel = new ArrayList<PersonModel>();

        Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getUserFollowList(param,
                SessionPrefs.getAccessToken(context),
                SessionPrefs.getUserId(context));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.body() != null && response.code() == 200 && response.body().has("error")) {

                    JsonElement element = response.body().get("error");
                    JsonObject userdetails = element.getAsJsonObject();

                    int errCode = userdetails.get("errCode").getAsInt();
                    if (errCode == 0) {
                        JsonElement resultElement = response.body().get("result");

                        JsonArray resultObject = resultElement.getAsJsonArray();

                        if (resultObject.size() > 0) {

                            for (JsonElement personElement : resultObject) {


                                JsonObject people = personElement.getAsJsonObject();

                                PersonModel model = new PersonModel();

                                model.setUserId(people.get("uuid").getAsString());

                                if (!people.get("name").isJsonNull())
                                    model.setName(people.get("name").getAsString());

                                if (!people.get("uimage").isJsonNull())
                                    model.setImage(people.get("uimage").getAsString());

                                String isFollow = people.get("isFollow").getAsString();
                                // The follow status is only set here, to "1", when isFollow is
                                // empty; other values are left as the model holds them unless the
                                // row is the signed-in user's.
                                if(isFollow.equalsIgnoreCase(""))
                                    model.setFollowStatus("1");
                                // Only this request and loadBucketPeople fill in the bucket count;
                                // rows appended by loadNextPage are left without one.
                                model.setBucketCount(people.get("BLI").getAsString());

                                if(people.get("uuid").getAsString().equals(SessionPrefs.getUserId(context))) {
                                    model.setName("You");
                                    model.setFollowStatus("3");
                                }

                                personModel.add(model);
                            }
                        } else {
                            Toast.makeText(PeopleListActivity.this, "No Followers Found.", Toast.LENGTH_SHORT).show();
                        }

                        // A new adapter is built from this page, and the scroll listener's later
                        // pages are added onto it.
                        adapter = new PeopleAdapter(personModel, context);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        adapter = new PeopleAdapter(personModel, context);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        String errMsg = userdetails.get("errMsg").getAsString();
                        Toast.makeText(PeopleListActivity.this, errMsg, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context != null) {

                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads up to 200 people for one bucket in a single request, with no scroll paging. The loader
     * view stays on screen until the request succeeds, fails or returns an unusable reply.
     */
    public void loadBucketPeople(String bucketId, boolean flag) {

        // The type parameter is "true" when flag is set and an empty string when it is not;
        // "false" is never sent.
        String type="";
        if(flag!=false) {
            type = String.valueOf(flag);
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("bucket_id",bucketId);
        param.put("st","0");
        param.put("lt","200");
        param.put("type",type);

        final ArrayList<PersonModel> personModel = new ArrayList<PersonModel>();

        // The loader is added as the last child of mainLayout, and each callback branch below
        // removes that last child again.
        mainLayout.addView(MainApplication.showLoader(context, 0));
        Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getBucketPeople(param,
                SessionPrefs.getAccessToken(context),
                SessionPrefs.getUserId(context));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Unlike the follow-list requests, this reply is judged only by the presence of
                // "result"; no error code is checked.
                if (response.body() != null && response.code() == 200 && response.body().has("result")) {

                    JsonElement element = response.body().get("result");

                    JsonArray resultObject = element.getAsJsonArray();

                    for(JsonElement personElement :resultObject) {

                        JsonObject userdetail = personElement.getAsJsonObject();

                        PersonModel model = new PersonModel();

                        model.setUserId(userdetail.get("uid").getAsString());

                        if(!userdetail.get("name").isJsonNull())
                            model.setName(userdetail.get("name").getAsString());

                        if(!userdetail.get("uimage").isJsonNull())
                            model.setImage(userdetail.get("uimage").getAsString());
                        // The bucket rows use "uid" and "bktCount", and isFollow is stored as the
                        // server sent it, with no fallback for an empty value.
                        model.setFollowStatus(userdetail.get("isFollow").getAsString());
                        model.setBucketCount(userdetail.get("bktCount").getAsString());

                        if(userdetail.get("uid").getAsString().equals(SessionPrefs.getUserId(context))) {
                            model.setName("You");
                            model.setFollowStatus("3");
                        }

                        personModel.add(model);
                    }

                    // Each toggle of the switch builds a fresh adapter, so the previous list is
                    // replaced rather than added to.
                    adapter = new PeopleAdapter(personModel, context);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // remove the loader added before the request
                    mainLayout.removeViewAt(mainLayout.getChildCount() -1);

                } else {
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                    // Removes the loader on a bad reply as well, so it cannot stay on screen after
                    // the toast.
                    mainLayout.removeViewAt(mainLayout.getChildCount() -1);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context != null) {

                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
                // Runs whether or not a toast was shown, so the loader is removed after a network
                // failure too.
                mainLayout.removeViewAt(mainLayout.getChildCount() -1);
            }
        });
    }


    /**
     * Defers to the base class only; returning to this screen keeps the current list and sends no
     * new request.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
