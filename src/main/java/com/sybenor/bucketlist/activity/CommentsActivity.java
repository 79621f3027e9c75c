/*
 * Shows the comments of one post in a bucket and lets the signed-in user add top-level comments
 * and replies. onCreate reads the post and bucket values from the launching intent, binds the
 * views through initViews and requests the first page of comments. A scroll listener requests
 * further pages of 20 as the user nears the end of the list. Fetched and newly posted items all go
 * into the comments list behind one CommentAdapter, which is created on the first non-empty result
 * and only refreshed after that. Posting a comment or a reply sends the same form, updates the
 * list and the count locally on success, then sends a notification request with the new comment
 * id; an errCode of 2 in either post response logs the user out.
 */
package com.sybenor.bucketlist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.CommentAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.model.CommentItem;
import com.sybenor.bucketlist.customFonts.MyEditText_Roboto_Regular;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two input panels share the bottom of the screen, addCommentLayout for top-level comments and
 * replyLayout for replies, and the code shows one of them at a time: onReplyClick switches to the
 * reply panel, and a successful reply or the back key switches back.
 */
public class CommentsActivity extends Activity {

    LinearLayoutManager layoutManager;
    /**
     * The same list object is handed to CommentAdapter; loadComments appends pages to its end and
     * a new top-level comment is inserted at index 0, and each change is followed by
     * notifyDataSetChanged rather than by a new adapter.
     */
    ArrayList<CommentItem> comments;
    private Context context;
    Activity activity;
    RecyclerView commentsRecyclerView;
    private RelativeLayout commentsHolder;
    CommentAdapter commentsAdapter;
    /**
     * Filled from the launching intent in onCreate; the empty defaults keep them non-null when a
     * key is absent. puid is sent with every comment and reply.
     */
    String bucketId="", postId="", bucketImage="", bucketTitle="", tag="", puid = "";
    /**
     * Raw count string from the intent, parsed once into commentTotal.
     */
    String commentCount = "0";
    Bundle extras;
    /**
     * Snapshots of the layout manager, refreshed on every scroll event before the paging check.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    /**
     * pageLoaded, previousTotalCount and pageOffset are the paging state; only the scroll listener
     * changes them, and it is traced there.
     */
    private boolean pageLoaded = true;
    private int previousTotalCount = 0;
    /**
     * Start index sent as st to loadComments; it grows by 20 for each page requested.
     */
    private int pageOffset = 0;
    MyTextView_Roboto_Bold commentsCountText,sendReplyButton;
    MyTextView_Roboto_Regular sendCommentButton;
    MyEditText_Roboto_Regular addCommentEdit,replyEdit,replyToText;
    ImageView backImage,closeImage;
    RelativeLayout addCommentLayout,replyLayout,cancelLayout;
    /**
     * Set by onReplyClick; its id becomes the reply's parent_id and the posted reply is appended
     * to its replies list. It stays null until a reply is first opened.
     */
    CommentItem selectedComment;
    /**
     * Displayed count, seeded from the intent and raised by one per successful comment or reply;
     * fetched pages never change it.
     */
    int commentTotal=0;
    private Integer placeholderCount = 0;
    /**
     * Makes sure replyEdit gets its TextWatcher only once, although the reply listener is built in
     * two places and can run many times.
     */
    private boolean replyWatcherAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        context = this;
        activity = this;

        // The launching intent is expected to carry extras; each missing key falls back to the
        // default given here.
        extras = getIntent().getExtras();
        // Looked up before initViews because initViews attaches its click listener.
        cancelLayout = findViewById(R.id.rl_cancel);
        bucketId = extras.getString("bucket_id", "");
        postId = extras.getString("post_id", "");
        bucketImage = extras.getString("bucket_image", "");
        bucketTitle = extras.getString( "bucket_title", "");
        puid = extras.getString("puid", "");
        commentCount = extras.getString("comment_count", "0");
        // "0" is skipped because commentTotal already starts at 0; a non-numeric string is
        // swallowed and also leaves 0, so "12" gives 12 while "12+" gives 0.
        if (!commentCount.equalsIgnoreCase("0")){
            try {
                commentTotal = Integer.parseInt(commentCount);
            } catch (NumberFormatException e) {

            }
        }

        // Must run before loadComments and the listeners below, which all use the views and the
        // empty comments list it creates.
        initViews();

        loadComments(pageOffset);

        // Shows the send button only while the comment box holds text, so clearing the box after a
        // successful post hides the button again.
        addCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length()>0){
                    sendCommentButton.setVisibility(View.VISIBLE);
                }
                else {
                    sendCommentButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shows a toast; no request is made.
                if (addCommentEdit.getText().toString().length()>0) {
                    // The posting user as a JSON object, sent in string form as commentedUser next
                    // to the flat fields below.
                    JSONObject comObject = new JSONObject();
                    try {
                        comObject.put("uid",SessionPrefs.getUid(context) );
                        comObject.put("unmae",SessionPrefs.getUserName(context) );
                        comObject.put("name",SessionPrefs.getName(context) );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Form fields for postComment; the reply handler sends the same set with
                    // parent_id in place of bMobile.
                    HashMap<String, String> gestureParams = new HashMap<>();
                    gestureParams.put("bucket_id", bucketId);
                    gestureParams.put("bucket_image", bucketImage);
                    gestureParams.put("bucket_title", bucketTitle);
                    gestureParams.put("post_id", postId);
                    gestureParams.put("uid", SessionPrefs.getUid(context));
                    gestureParams.put("uimage", SessionPrefs.getImage(context));
                    gestureParams.put("unmae", SessionPrefs.getUserName(context));
                    gestureParams.put("name", SessionPrefs.getName(context));
                    gestureParams.put("comment_text", addCommentEdit.getText().toString());
                    gestureParams.put("puid", puid);
                    gestureParams.put("story_id", null);
                    gestureParams.put("comment_image", "");
                    gestureParams.put("commentedUser", String.valueOf(comObject));
                    gestureParams.put("bMobile", "true");

                    // Sent asynchronously with the stored auth token and uid; Retrofit delivers
                    // these callbacks on the main thread, which is why they touch views directly.
                    Call<JsonObject> call = ApiClient.getInstance(context)
                            .getService()
                            .postComment(gestureParams, SessionPrefs.getAuthToken(context), SessionPrefs.getUid(context));
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.code() == 200 && response.body() != null) {
                                // An error object whose errCode is "2" is treated as an ended
                                // session: logout clears the session, and the walkthrough starts
                                // in a new, cleared task, so this screen leaves the back stack.
                                if (response.body().has("error") && (response.body().get("error").getAsJsonObject().get("errCode").getAsString().equalsIgnoreCase("2"))) {
                                    SessionPrefs.logout(context);
                                    Intent intent = new Intent(context, WalkthroughActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Log.e("MotionScene", "onResponse: ^^^^^^^^^^^^^"+String.valueOf(response.body()) );
                                    // Hides the keyboard before the list changes, using the
                                    // focused view's window token.
                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    //Find the currently focused view, so we can grab the correct window token from it.
                                    View view = activity.getCurrentFocus();
                                    //If no view currently has focus, create a new one, just so we can grab a window token from it
                                    if (view == null) {
                                        view = new View(activity);
                                    }
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                                    // Built from session data, not from the response, and no id is
                                    // set on it.
                                    CommentItem commentItem = new CommentItem();
                                    commentItem.setName(SessionPrefs.getName(context));
                                    commentItem.setUid(SessionPrefs.getUid(context));
                                    commentItem.setImage(SessionPrefs.getImage(context));
                                    commentItem.setText(addCommentEdit.getText().toString());
                                    // Index 0 puts the newest comment first, ahead of the server
                                    // pages that loadComments appends.
                                    comments.add(0, commentItem);
                                    commentTotal = commentTotal + 1;
                                    commentsCountText.setText(commentTotal + " Comments");
                                    // Mirrored into the static MainApplication.counter, as
                                    // loadComments also does after each page.
                                    MainApplication.counter = commentTotal;
                                    // An adapter exists once any page has returned items;
                                    // otherwise this comment is the first item and creates it,
                                    // with the same reply handling that loadComments uses.
                                    if (commentsAdapter != null) {
                                        commentsAdapter.notifyDataSetChanged();
                                    }
                                    else {
                                        if(comments.size() >0 ) {
                                            // The third argument is this callback object, matching
                                            // loadComments, which passes its own callback there.
                                            commentsAdapter = new CommentAdapter(context, comments, this, new CommentAdapter.ReplyListener() {
                                                @Override
                                                public void onReplyClick(final CommentItem item) {
                                                    // Stores the target, labels the reply box "Reply to
                                                    // <name> : ", swaps the comment panel for the reply
                                                    // panel and forces the keyboard open on replyEdit.
                                                    selectedComment =item;
                                                    String replyTo ="<b>"+item.getName()+"</b>";
                                                    replyToText.setText("Reply to "+ Html.fromHtml(replyTo)+" : ");
                                                    replyToText.setTextColor(getResources().getColor(R.color.grey));
                                                    addCommentLayout.setVisibility(View.GONE);
                                                    replyLayout.setVisibility(View.VISIBLE);
                                                    AnalyticsLogger.logReplyOpened(context);
                                                    replyEdit.requestFocus();
                                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


                                                    // Without this check every reply click would stack
                                                    // one more watcher on replyEdit.
                                                    if (!replyWatcherAdded) {
                                                    replyWatcherAdded = true;
                                                    replyEdit.addTextChangedListener(new TextWatcher() {
                                                        @Override
                                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                            // beforeTextChanged and onTextChanged apply the same
                                                            // rule; onTextChanged runs second and sees the
                                                            // edited text, so its result is what stays visible.
                                                            if (s.toString().length()>0){
                                                                sendReplyButton.setVisibility(View.VISIBLE);
                                                            }
                                                            else {
                                                                sendReplyButton.setVisibility(View.GONE);
                                                            }
                                                        }

                                                        @Override
                                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                            if (s.toString().length()>0){
                                                                sendReplyButton.setVisibility(View.VISIBLE);
                                                            }
                                                            else {
                                                                sendReplyButton.setVisibility(View.GONE);
                                                            }
                                                        }

                                                        @Override
                                                        public void afterTextChanged(Editable s) {

                                                        }
                                                    });
                                                    }
                                                }
                                            });
                                            // The holder is made visible only once an adapter is
                                            // attached.
                                            commentsRecyclerView.setAdapter(commentsAdapter);
                                            commentsHolder.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Cleared only after its text was copied into commentItem
                                    // above; the watcher then hides the send button.
                                    addCommentEdit.setText("");
                                    // The first element of the response's bucket array carries the
                                    // new comment's cid, which the notification request needs;
                                    // ctype is "0" here and "1" in the reply handler.
                                    if (response.body() != null && response.body().has("bucket")) {
                                        JsonArray jArray = response.body().get("bucket").getAsJsonArray();
                                        JsonElement mJsonObject = jArray.get(0);
                                        if (mJsonObject != null) {
                                            String comment_id = mJsonObject.getAsJsonObject().get("cid").getAsString();
                                            extras.getBoolean("startingFromHomeAdaoter");
                                            sendNotification(bucketId, postId, comment_id, "0");
                                            AnalyticsLogger.logCommentPosted(context);
                                        }
                                    }
                                }
                            } else if (context != null) {
                                Toast.makeText(context, "Something went wrong with response." , Toast.LENGTH_LONG).show();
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
                else{
                    MainApplication.showToast(context,"Please enter comment.", Toast.LENGTH_LONG);
                }
            }
        });

        // Fills the header image from the bucket image; loadImage builds the address.
        loadImage(this , bucketImage , backImage);

        sendReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedComment is set by onReplyClick, which is also what shows the panel
                // holding this button, so it is expected to be non-null here.
                Log.e("MotionScene", "onClick: "+ selectedComment.getId() );
                if (replyEdit.getText().toString().length()>0) {
                    JSONObject comObject = new JSONObject();
                    try {
                        comObject.put("uid",SessionPrefs.getUid(context) );
                        comObject.put("unmae",SessionPrefs.getUserName(context) );
                        comObject.put("name",SessionPrefs.getName(context) );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HashMap<String, String> gestureParams = new HashMap<>();
                    gestureParams.put("bucket_id", bucketId);
                    gestureParams.put("bucket_image", bucketImage);
                    gestureParams.put("bucket_title", bucketTitle);
                    gestureParams.put("post_id", postId);
                    gestureParams.put("uid", SessionPrefs.getUid(context));
                    gestureParams.put("uimage", SessionPrefs.getImage(context));
                    gestureParams.put("unmae", SessionPrefs.getUserName(context));
                    gestureParams.put("name", SessionPrefs.getName(context));
                    gestureParams.put("comment_text", replyEdit.getText().toString());
                    gestureParams.put("puid", puid);
                    gestureParams.put("story_id", null);
                    gestureParams.put("comment_image", "");
                    gestureParams.put("commentedUser", String.valueOf(comObject));
                    // Ties the reply to its parent comment; the top-level handler sends bMobile
                    // instead.
                    gestureParams.put("parent_id",selectedComment.getId());

                    Call<JsonObject> call = ApiClient.getInstance(context)
                            .getService()
                            .postComment(gestureParams, SessionPrefs.getAuthToken(context), SessionPrefs.getUid(context));
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Only status 200 is handled; any other code ends the callback with no
                            // change and no message.
                            if (response.code()==200) {
                                if(response.body() != null && response.body().has("error") && (response.body().get("error").getAsJsonObject().get("errCode").getAsString().equalsIgnoreCase("2")))
                                {
                                    SessionPrefs.logout(context);
                                    Intent intent = new Intent(context, WalkthroughActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                                else {
                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    //Find the currently focused view, so we can grab the correct window token from it.
                                    View view = activity.getCurrentFocus();
                                    //If no view currently has focus, create a new one, just so we can grab a window token from it
                                    if (view == null) {
                                        view = new View(activity);
                                    }
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                                    // The reply goes under the selected comment rather than into
                                    // the top-level list, yet it raises the same commentTotal.
                                    CommentItem replytem = new CommentItem();
                                    replytem.setName(SessionPrefs.getName(context));
                                    replytem.setUid(SessionPrefs.getUid(context));
                                    replytem.setImage(SessionPrefs.getImage(context));
                                    replytem.setText(replyEdit.getText().toString());
                                    commentTotal = commentTotal+1;
                                    MainApplication.counter=commentTotal;
                                    commentsCountText.setText(commentTotal+" Comments");

                                    // A comment added locally by the post handler has no replies
                                    // list set here, so the list is created on demand.
                                    if (selectedComment.replies != null) {
                                        selectedComment.replies.add(replytem);
                                    } else {
                                        selectedComment.replies = new ArrayList<>();
                                        selectedComment.replies.add(replytem);
                                    }


                                    if (commentsAdapter != null) {
                                        commentsAdapter.notifyDataSetChanged();
                                    }

                                    // After the reply is stored, the box is cleared and the
                                    // comment panel shown again, the same state onBackPressed
                                    // restores.
                                    replyEdit.setText("");
                                    addCommentLayout.setVisibility(View.VISIBLE);
                                    replyLayout.setVisibility(View.GONE);

                                    // The cid of the first bucket element drives the notification
                                    // with ctype "1".
                                    if (response.body() != null && response.body().has("bucket")) {
                                        JsonArray jArray = response.body().get("bucket").getAsJsonArray();
                                        JsonElement mJsonObject = jArray.get(0);
                                        String comment_id = mJsonObject.getAsJsonObject().get("cid").getAsString();
                                        sendNotification(bucketId, postId, comment_id, "1");
                                        AnalyticsLogger.logReplyPosted(context);
                                    }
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
                else{
                    MainApplication.showToast(context,"Please enter your reply.", Toast.LENGTH_LONG);
                }
            }
        });

        commentsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Paging runs only on downward scrolls.
                if (dy > 0) //check for scroll down
                {
                    // Arms the next request only when the list has grown since the last one, by
                    // recording the new total and clearing pageLoaded; while a page is in flight
                    // and nothing else is added the total stays the same, so no second request is
                    // queued, and a page that adds no items stops paging.
                    if (pageLoaded && totalItemCount > previousTotalCount) {
                        pageLoaded = false;
                        previousTotalCount = totalItemCount;
                    }

                    // Example: after a first page of 20 with 8 rows visible and the first at 0, 20
                    // - 8 = 12 is at most 0 + 20, so pageOffset becomes 20 and st=20 is requested;
                    // pageLoaded goes back to true at once, so the next scroll rechecks growth.
                    if (!pageLoaded && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + 20)) {
                        pageOffset = pageOffset+20;

                        loadComments(pageOffset);

                        pageLoaded = true;
                    }
                }
            }
        });
    }

    /**
     * Binds the views, sets the cancel action and the starting panel state, and creates the empty
     * comments list and vertical layout manager that loadComments and the scroll listener depend
     * on.
     */
    private void initViews(){
        commentsRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        sendCommentButton = (MyTextView_Roboto_Regular) findViewById(R.id.send_btn);
        backImage = (ImageView)findViewById(R.id.backimg);
        commentsCountText=(MyTextView_Roboto_Bold)findViewById(R.id.textView_comments_count);
        sendReplyButton = (MyTextView_Roboto_Bold) findViewById(R.id.send_btn_reply);
        addCommentEdit = (MyEditText_Roboto_Regular) findViewById(R.id.add_comment);
        replyEdit = (MyEditText_Roboto_Regular)  findViewById(R.id.reply_comment);
        replyToText = (MyEditText_Roboto_Regular)  findViewById(R.id.textView_comments_replyTo);
        addCommentLayout = (RelativeLayout)findViewById(R.id.add_comment_rel);
        replyLayout = (RelativeLayout)findViewById(R.id.reply_comment_rel);
        closeImage = (ImageView) findViewById(R.id.close_comments);
        commentsHolder = (RelativeLayout) findViewById(R.id.recyclerView_comments_holder);

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("xsjcjsc", "working");
                hideKeyboardAndFinish(CommentsActivity.this);
            }
        });

        // Starts in comment mode with the send button hidden until text is typed.
        replyLayout.setVisibility(View.GONE);
        sendCommentButton.setVisibility(View.GONE);

        comments = new ArrayList<>();

        // Kept in a field because the scroll listener reads its child count and first visible
        // position.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        commentsRecyclerView.setLayoutManager(layoutManager);
        commentsRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Requests up to 20 comments from offset and appends them, with their replies, to comments.
     * The body is read as result[0].cmt, an array of objects with cid, name, uid, uimage, ctext, a
     * numeric reply count and, when that count is positive, a commentUsers array of replies with
     * the same fields.
     */
    private void loadComments(int offset){

        HashMap<String, String> param = new HashMap<>();
        param.put("post_id", postId);
        // st is the start offset and lt the page size; lt has to match the fixed step of 20 the
        // scroll listener adds to pageOffset.
        param.put("st", String.valueOf(offset));
        param.put("lt", "20");


        Call<JsonObject> call = ApiClient.getInstance(context)
                .getService()
                .fetchComments(param, SessionPrefs.getAuthToken(context), SessionPrefs.getUid(context));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A missing key, a wrong type or a null body throws inside this try and is
                    // only printed; comments parsed before the throw stay in the list and still
                    // reach the adapter below.
                    JsonArray array = response.body().getAsJsonArray("result").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("cmt");

                    for (JsonElement comements : array)
                    {
                        Log.d("skxnsj", String.valueOf(array.size()));
                        JsonObject object = comements.getAsJsonObject();
                        CommentItem commentItem = new CommentItem();
                        commentItem.setId(object.get("cid").getAsString());
                        // A JSON null name becomes an empty string; an absent name key makes get
                        // return null, so isJsonNull throws and ends the page.
                        if(!object.get("name").isJsonNull()){
                            commentItem.setName(object.get("name").getAsString());
                        }else{
                            commentItem.setName("");
                        }

                        commentItem.setUid(object.get("uid").getAsString());
                        commentItem.setImage(object.get("uimage").getAsString());
                        commentItem.setText(object.get("ctext").getAsString());
                        // Every fetched comment gets a non-null replies list, even with no
                        // replies.
                        commentItem.replies = new ArrayList<>();

                        // Replies are read only when the reply count is positive; each becomes a
                        // CommentItem nested under its comment.
                        if(object.get("reply").getAsInt() >0){
                            for (JsonElement relpy: object.getAsJsonArray("commentUsers")){
                                JsonObject reply = relpy.getAsJsonObject();
                                CommentItem replyItem = new CommentItem();
                                replyItem.setId(object.get("cid").getAsString());
                                if(!reply.get("name").isJsonNull()){
                                    replyItem.setName(reply.get("name").getAsString());
                                }else{
                                    replyItem.setName("");
                                }
                                replyItem.setUid(reply.get("uid").getAsString());
                                replyItem.setImage(reply.get("uimage").getAsString());
                                replyItem.setText(reply.get("ctext").getAsString());
                                commentItem.replies.add(replyItem);
                            }
                        }
                        // Appended after anything already present, including comments posted
                        // locally at the top.
                        comments.add(commentItem);

                        // Shows commentTotal, which comes from the intent and local posts, not the
                        // number of rows fetched.
                        commentsCountText.setText(commentTotal+" Comments");

                    }
                    // Set once per page, after the loop.
                    MainApplication.counter=commentTotal;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With an empty list no adapter is attached and the holder keeps the visibility
                // the layout gives it.
                if(comments.size() > 0) {
                    // The first non-empty page creates the adapter and reveals the holder; later
                    // pages only notify it of the appended rows.
                    if(commentsAdapter == null) {
                        commentsAdapter = new CommentAdapter(context, comments, this, new CommentAdapter.ReplyListener() {
                            @Override
                            public void onReplyClick(CommentItem item) {
                                selectedComment = item;
                                String replyTo = "<b>" + item.getName() + "</b>";
                                replyToText.setText("Reply to " + Html.fromHtml(replyTo) + " : ");
                                replyToText.setTextColor(getResources().getColor(R.color.grey));
                                addCommentLayout.setVisibility(View.GONE);
                                replyLayout.setVisibility(View.VISIBLE);
                                AnalyticsLogger.logReplyOpened(context);
                                replyEdit.requestFocus();
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                                if (!replyWatcherAdded) {
                                replyWatcherAdded = true;
                                replyEdit.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        if (s.toString().length()>0){
                                            sendReplyButton.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            sendReplyButton.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        if (s.toString().length()>0){
                                            sendReplyButton.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            sendReplyButton.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                }

                            }
                        });
                        commentsRecyclerView.setAdapter(commentsAdapter);
                        commentsHolder.setVisibility(View.VISIBLE);
                    }
                    else {
                        if (commentsAdapter != null) {
                            commentsAdapter.notifyDataSetChanged();
                        }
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

    /**
     * Hides the soft keyboard with the focused view's window token, then finishes; called from the
     * cancel area set up in initViews.
     */
    public void hideKeyboardAndFinish(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = context.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(context);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        finish();
    }

    /**
     * Back first leaves reply mode, returning to the comment panel without clearing replyEdit or
     * selectedComment; only a press in comment mode leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (replyLayout.getVisibility()==View.VISIBLE){
            addCommentLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
            finish();
        }
    }

    
    /**
     * Sends a notification request after a post or reply; ctype comes from the caller, while
     * etype, ntype and an empty sid are fixed. The response is ignored and a failure is only
     * logged, so the post is shown as done either way.
     */
    public void sendNotification(String bucketID, String postKey, String commentID, String commentType){

        HashMap<String, String> gestureParams = new HashMap<>();
        gestureParams.put("bid", bucketID);
        gestureParams.put("cid", commentID);
        gestureParams.put("ctype", commentType);
        gestureParams.put("etype", "3");
        gestureParams.put("ntype", "12");
        gestureParams.put("pid", postKey);
        gestureParams.put("sid", "");

        Log.e("MotionScene", "addNotifcationApiCall:?????????????? " +gestureParams );

        Call<JsonObject> call = ApiClient.getInstance(context)
                .getService()
                .postNotification(gestureParams, SessionPrefs.getAuthToken(context), SessionPrefs.getUid(context));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("MotionScene", "onFailure: ^^^^^^^^^^^^^^^^^^^^^"+ t.getMessage() );
            }
        });
    }

    /**
     * Null clears the image view and an empty string leaves it as it is. Otherwise the CDN base
     * prefix is prepended unless the string contains both the CDN host and "http", in which case
     * it is used as given; a bare relative path gets the prefix, a full CDN address passes
     * through. Glide loads it centre-cropped with a grey placeholder and error image, and
     * DiskCacheStrategy.ALL keeps both source and resized data on disk.
     */
    public void loadImage(Context context, String image, final ImageView imageView){
        try {
            if (image != null) {
                if (!image.equalsIgnoreCase("")) {
                    String imagePath = "";
                    if (!image.contains("cdn.example")){
                        imagePath = "https://cdn.example/";
                    }
                    else {
                        if (!image.contains("http")) {
                            imagePath = "https://cdn.example/";
                        }
                    }

                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.grey)
                            .error(R.color.grey)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    Glide.with(context)
                            .load(imagePath + image)
                            .apply(options)
                            .centerCrop()
                            .into(imageView);
                }
            }
            else
                imageView.setImageDrawable(null);
        }catch (Exception e){

            // Any exception while building or starting the load is printed and the view keeps its
            // current image.
            e.printStackTrace();
        }
    }

}
