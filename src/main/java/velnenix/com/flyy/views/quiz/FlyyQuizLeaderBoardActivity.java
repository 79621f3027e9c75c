/*
 * Shows one quiz game and lets the user play it or ask to be notified. It takes the game id from a
 * deep link or an intent extra, fetches the game from the API, and builds one of two layouts from
 * the returned theme: a tabbed pager of fragments, or a banner layout with a countdown. The play
 * button's enabled state is shared and several sources change it: the fetch result, the countdown
 * timer, the pager fragments through the callback methods this class implements, and a static
 * Handler that other screens can post to. A tap opens the question screen when the game is live.
 * Otherwise, if the label contains "notify", it can set a system alarm and it registers the user
 * for a notification. Coming back from the question screen refreshes the leaderboard fragment and
 * moves the pager to its second tab.
 */
package velnenix.com.flyy.views.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.quiz.AdapterQuizBannersFlyy;
import velnenix.com.flyy.helpers.CallOnResume;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.quiz.FlyyNotifyUserData;
import velnenix.com.flyy.model.quiz.FlyyQuizGameData;
import velnenix.com.flyy.model.quiz.FlyyQuizGameInfoData;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyQuizLeaderBoardActivity extends FlyyBaseActivity implements FlyyPrizeFragment.CallPlayQuizButton, FlyyPrizeFragment.UpdatePlayQuizButtonState, FlyyPrizeFragment.UpdateTitle {
    /**
     * Null until a fetch succeeds with success true; the notify path and the banner setup read it.
     */
    public FlyyQuizGameInfoData gameData;
    /**
     * Raw date strings that setStartEndText parses with FlyyUtility.inputFormat; the countdown
     * reads startAt when the game is not live and endAt when it is.
     */
    public String startAt;
    public String endAt;
    public String shareMessage;
    public RecyclerView rvBanners;
    /**
     * Refers to the most recently created instance's ownHandler, because every onCreate overwrites
     * it; onDestroy clears it only if it still refers to this instance.
     */
    public static Handler handler;
    private Handler ownHandler;
    /**
     * Static, so it outlives each screen; onCreate resets it and only the banner-theme branch of
     * the fetch sets it.
     */
    public static boolean SHOW_LEADERBOARD;
    public AlertDialog progressDialog = null;
    private Context context = this;
    /**
     * Stays 0 when neither the deep link nor the extra gives a usable id, and the fetch is then
     * made with 0.
     */
    private int gameId;
    private TextView btnPlayQuiz;
    private TabLayout tabLayout;
    private LinearLayout llBannerUI, llTextUI, llFlyyBgBanner;
    private SharedPreferences app_preferences;
    private Set<String> gameList;
    private HeightWrappingViewPager viewPager;
    private FlyyQuizViewPagerAdapter flyyQuizViewPagerAdapter;
    private ImageView ivBackButton, ivShare, ivBannerDailyQuiz, ivQuizBannerNew;
    /**
     * Changed by the is_live extra, the fetch response, onTimeOut and the countdown's onFinish, so
     * the latest writer decides what a button tap does.
     */
    private boolean isLive = false;
    private LinearLayout ll_flyy_bg, ll_history_flyy;
    private TextView tvStartsEnds, tvTimer, screenTitle;
    private CountDownTimer countDownTimer;
    private CallOnResume callOnResume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_quiz_leader);
        // Sets the button's first state before any network reply; the fetch can change it later.
        isLive = getIntent().getBooleanExtra("is_live", false);
        gameList = new HashSet<>();
        app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Replaces the empty set just created; getStringSet returns the given default null when
        // the key is missing, so gameList can be null.
        gameList = app_preferences.getStringSet("game_ids", null);
        // Reset here because the static value would otherwise carry over from an earlier instance.
        SHOW_LEADERBOARD = false;
        // Must run before fetchQuizGame, which takes the gameId this call sets.
        handleDeepLinking();
        // Other screens can ask this one to disable the play button
        handler = ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only a message whose what equals 121232 has any effect; all other messages are
                // ignored.
                if (msg.what == 121232)
                    disableBtn();
            }
        };
        // Views must be bound before the fetch, because its callbacks write to them.
        initializeUiElements();
        fetchQuizGame(gameId);
        // Sends the id resolved from the intent, before the fetch can replace it with the server's
        // id.
        new FlyyUIEvent(Integer.valueOf(gameId), "quiz_details_screen_visited").sendCallback();
    }

    private void handleDeepLinking() {
        // For a VIEW intent, such as a link ending in ?id=42, gameId becomes 42. A non-numeric id
        // like "abc" throws NumberFormatException, which is only logged, and gameId stays 0.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri data = getIntent().getData();
            if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("id") && data.getQueryParameter("id") != null) {
                try {
                    gameId = Integer.parseInt(data.getQueryParameter("id"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            gameId = getIntent().getIntExtra("game_id", 0);
        }
    }

    private void initializeUiElements() {
        ll_history_flyy = findViewById(R.id.ll_history_flyy);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        rvBanners = findViewById(R.id.rv_banners);
        rvBanners.setNestedScrollingEnabled(false);
        // Puts 10dp above every banner and 10dp below only the last one. With three banners that
        // gives gaps of 10, 10 and 10 above them and 10 under the third.
        rvBanners.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int px = FlyyUtility.dpToPx(10);
                outRect.top = px;
                if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = px;
                }
            }
        });
        // Color.parseColor throws IllegalArgumentException if the theme color string is not a
        // color it can parse.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(FlyyUtility.getThemeColor(context)));
        // Unselected tabs use the primary text color and the selected tab uses the theme color.
        tabLayout.setTabTextColors((getResources().getColor(R.color.colorPrimaryTextFlyy)), (Color.parseColor(FlyyUtility.getThemeColor(context))));

        ll_flyy_bg = findViewById(R.id.ll_flyy_bg);
        ivBannerDailyQuiz = findViewById(R.id.ivBannerDailyQuiz);
        btnPlayQuiz = findViewById(R.id.btnPlayQuiz);
        screenTitle = findViewById(R.id.title);
        ivBackButton = findViewById(R.id.back);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        llTextUI = findViewById(R.id.llTextUI);
        llBannerUI = findViewById(R.id.llBannerUI);
        ivShare = findViewById(R.id.ivShare);
        llFlyyBgBanner = findViewById(R.id.ll_flyy_bg_banner);
        ivQuizBannerNew = findViewById(R.id.ivQuizBannerNew);
        tvStartsEnds = findViewById(R.id.tvStartsEnds);
        tvTimer = findViewById(R.id.tvTimer);

        FlyyUtility.changeBackgroundThemeColor(ivShare);

        // Does nothing while shareMessage is null, that is before a successful fetch or when the
        // game has no share message.
        ivShare.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (shareMessage != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share with"));
                }
            }
        });

        // Only the starting state; the fetch result, the timer and the fragments may change it.
        if (isLive)
            enableBtn();
        else
            disableBtn();
        ll_history_flyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FlyyHistoryListActivity.class);
                startActivity(intent);
            }
        });

        FlyyUtility.changeBackgroundThemeColor(ll_flyy_bg);
    }

    private void sendToQuizActivity() {
        // Live: opens the question screen with request code 3. onActivityResult reacts to any
        // returning screen whatever its code.
        if (isLive) {
            Intent intent = new Intent(context, FlyyQuizQuestionActivity.class);
            intent.putExtra("game_id", gameId);
            startActivityForResult(intent, 3);
        } else {
            // Not live: the action depends on the button label. The lower-cased check matches
            // "Notify Me", and any other label makes the tap do nothing.
            if (btnPlayQuiz.getText().toString().toLowerCase().contains("notify")) {
                notifyUser(gameId);
            }
        }
    }

    private void fetchQuizGame(int gameId) {
        // showProgressDialog reuses one dialog, so this call and the one in notifyUser share the
        // same spinner.
        showProgressDialog(context, "Loading...");
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchQuizGame(gameId).enqueue(new Callback<FlyyQuizGameData>() {
            @Override
            public void onResponse(Call<FlyyQuizGameData> call, Response<FlyyQuizGameData> response) {
                // Hidden before the result is examined, so no outcome leaves the spinner up. An
                // unsuccessful HTTP reply or an empty body shows nothing else.
                hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess()) {
                        gameData = response.body().getGame();
                        // Adopts the server's id so that the adapter and later notify calls use it
                        // rather than the id from the intent.
                        FlyyQuizLeaderBoardActivity.this.gameId = gameData.getId();
                        startAt = gameData.getStarts_at();
                        endAt = gameData.getEnds_at();
                        isLive = gameData.isIs_live();
                        shareMessage = gameData.getShareMessage();

                        // The comparison ignores case: "default" builds the tabbed pager, and any
                        // other theme value builds the banner layout.
                        if (gameData.getShowTheme().equalsIgnoreCase("default")) {
                            llFlyyBgBanner.setVisibility(View.GONE);
                            llTextUI.setVisibility(View.VISIBLE);

                            FlyyUtility.setGlide(context, gameData.getBanner_url(), ivBannerDailyQuiz);
                            // The activity is passed in three argument positions so the fragments
                            // can call back into it; the whole response body is passed as well.
                            flyyQuizViewPagerAdapter = new FlyyQuizViewPagerAdapter(getSupportFragmentManager(), FlyyQuizLeaderBoardActivity.this.gameId, isLive, FlyyQuizLeaderBoardActivity.this, false, startAt, endAt, FlyyQuizLeaderBoardActivity.this, FlyyQuizLeaderBoardActivity.this, response.body());
                            viewPager.setAdapter(flyyQuizViewPagerAdapter);
                            tabLayout.setupWithViewPager(viewPager);
                        } else {
                            llBannerUI.setVisibility(View.VISIBLE);
                            if (gameData.getShareMessage() != null && gameData.getShareMessage().length() > 0)
                                ivShare.setVisibility(View.VISIBLE);
                            SHOW_LEADERBOARD = true;

                            // The order matters, because the future-start check below overrides
                            // this. For example, has_played false, a start in the future and
                            // notified true first enable the button, then disable it.
                            if (gameData.isHas_played()) disableBtn();
                            else enableBtn();

                            if (FlyyUtility.isFutureDate(gameData.getStarts_at())) {
                                if (gameData.isNotified()) disableBtn();
                                else {
                                    enableBtn();
                                    // This label is what sendToQuizActivity looks for before it
                                    // calls notifyUser.
                                    btnPlayQuiz.setText("Notify Me");
                                }
                                tvStartsEnds.setText("Starts At");
                            } else tvStartsEnds.setText("Ends At");

                            FlyyUtility.setGlide(context, gameData.getBanner_url(), ivQuizBannerNew);
                            // The tag holds the deeplink that onBannerClicked later reads from
                            // this view.
                            ivQuizBannerNew.setTag(gameData.getBannerDeeplink());

                            if (gameData.getBannerURLs() != null && gameData.getBannerURLs().size() > 0) {
                                rvBanners.setAdapter(new AdapterQuizBannersFlyy(context, gameData.getBannerURLs()));
                            }
                            screenTitle.setText(gameData.getTitle());
                            // Only the banner layout starts a countdown; the pager layout leaves
                            // the timer text as it is.
                            setStartEndText();
                        }
                    } else {
                        // success false: shows a dialog the user cannot cancel, so the only way
                        // out is the Exit button, which finishes the screen. Any exception while
                        // building or showing it is only logged.
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            View dialogViewLeft = LayoutInflater.from(context).inflate(R.layout.popup_alert_flyy, null, false);

                            builder.setView(dialogViewLeft);

                            AlertDialog alertDialog = builder.create();
                            if (alertDialog.getWindow() != null)
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            TextView title = dialogViewLeft.findViewById(R.id.title);
                            TextView body = dialogViewLeft.findViewById(R.id.body);
                            TextView btn = dialogViewLeft.findViewById(R.id.tv_button);
                            FlyyUtility.changeBackgroundThemeColor(btn);

                            title.setText("Alert");
                            body.setText("Invalid Tournament");
                            btn.setText("Exit");
                            btn.setOnClickListener(new FlyyDebouncedOnClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    finish();
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();

                            // The dialog window is set to a fixed 300dp width and a height that
                            // wraps its content.
                            int px = FlyyUtility.dpToPx(300);
                            if (alertDialog.getWindow() != null) {
                                alertDialog.getWindow().setLayout(px, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyQuizGameData> call, Throwable t) {
                // A network failure disables the button even when the is_live extra had enabled
                // it.
                t.printStackTrace();
                hideProgressDialog();
                disableBtn();
                FlyyUtility.showToast(context, "No Internet Connection");
            }
        });
    }

    private void notifyUser(int gameId) {

        // With alarm data from the server, the system set-alarm intent is launched; without it,
        // the loading dialog is shown instead. The notify request is sent in both cases.
        FlyyNotifyUserData data = gameData.getFlyyNotifyUserData();

        if (data != null) {
            Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
            // The alarm app skips its own UI exactly when the server says no confirmation is
            // wanted.
            intent.putExtra(AlarmClock.EXTRA_SKIP_UI, !data.isShowConfirmation());
            intent.putExtra(AlarmClock.EXTRA_HOUR, data.getHours());
            intent.putExtra(AlarmClock.EXTRA_MINUTES, data.getMinutes());
            intent.putExtra(AlarmClock.EXTRA_MESSAGE, data.getMessage());

            // Repeat days are added only when the list is non-empty, so an empty list gives a
            // one-time alarm.
            if (data.getRepeatDays() != null && data.getRepeatDays().size() > 0)
                intent.putExtra(AlarmClock.EXTRA_DAYS, data.getRepeatDays());
            startActivity(intent);
        } else
            showProgressDialog(context, "Loading...");

        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).notifyUser(gameId, gameData.getNotifyType()).enqueue(new Callback<FlyyQuizGameData>() {
            @Override
            public void onResponse(Call<FlyyQuizGameData> call, Response<FlyyQuizGameData> response) {
                hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {

                    // On success the label changes to one without "notify" and the button is
                    // disabled, so a second registration cannot be triggered from it.
                    if (response.body().getSuccess()) {
                        btnPlayQuiz.setText("PLAY QUIZ NOW");
                        disableBtn();
                    }
                    // The toast shows only when no alarm screen was launched, because data here is
                    // the value captured before the request.
                    if (data == null)
                        FlyyUtility.showToast(context, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<FlyyQuizGameData> call, Throwable t) {
                t.printStackTrace();
                hideProgressDialog();
            }
        });
    }

    public void showProgressDialog(Context context, String text) {
        try {
            // Built once, with the first caller's text; later calls reuse this dialog, so the text
            // they pass is ignored.
            if (progressDialog == null) {
                LinearLayout view = FlyyUtility.getProgressDialogView(context, text);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setView(view);
                progressDialog = builder.create();
            }
            // The window attributes are copied and given wrap-content size after show().
            progressDialog.show();
            if (progressDialog.getWindow() != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(progressDialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                progressDialog.getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        try {
            // Does nothing if the dialog was never created; exceptions from dismiss are only
            // logged.
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStartEndText() {
        try {

            // A live game counts down to endAt and any other game to startAt. For example, endAt
            // 90 seconds from now gives a difference of 90000 ms, a 90-second timer and the label
            // "Ends in".
            if (isLive) {
                Date date = new Date();
                long currentTime = date.getTime();
                long futureTime = FlyyUtility.inputFormat.parse(endAt).getTime();
                long difference = futureTime - currentTime;
                if (difference > 0) {
                    setTimer(difference);
                    tvStartsEnds.setText("Ends in");
                } else {
                    tvStartsEnds.setText("Quiz Ended");
                    tvTimer.setText(String.format("%sh:%sm:%ss", "00", "00", "00"));
                    onTimeOut(false);
                }
            } else {
                Date date = new Date();
                long currentTime = date.getTime();
                long futureTime = FlyyUtility.inputFormat.parse(startAt).getTime();
                long difference = futureTime - currentTime;
                if (difference > 0) {
                    setTimer(difference);
                    tvStartsEnds.setText("Starts in");
                } else {
                    tvStartsEnds.setText("Quiz Ended");
                    tvTimer.setText(String.format("%sh:%sm:%ss", "00", "00", "00"));
                    onTimeOut(false);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setTimer(long difference) {
        // Ticks every 1000 ms for difference milliseconds.
        countDownTimer = new CountDownTimer(difference, 1000) {
            @Override
            public void onTick(long l) {
                // Splits the helper's colon-separated text. Four or more parts are shown with
                // days, for example a:b:c:d as "ad:bh:cm:ds"; exactly three are shown without
                // days; any other count leaves the text unchanged.
                String[] time = FlyyUtility.getDateTimeDifferenceWithoutText(l).split(":");
                if (time.length > 3)
                    tvTimer.setText(String.format("%sd:%sh:%sm:%ss", time[0], time[1], time[2], time[3]));
                else if (time.length == 3) {
                    tvTimer.setText(String.format("%sh:%sm:%ss", time[0], time[1], time[2]));
                }
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                // End reached for a live game: the button is disabled and
                // FlyyUtility.refreshQuizList is set.
                if (isLive) {
                    onTimeOut(false);
                    tvStartsEnds.setText("Quiz Ended");
                    FlyyUtility.refreshQuizList = true;
                } else {
                    // Start reached: isLive must be set true first so that setStartEndText counts
                    // down to endAt and starts a new timer; otherwise it would check the past
                    // startAt again and disable the button.
                    isLive = true;
                    setStartEndText();
                    onTimeOut(true);
                }
            }
        }.start();
    }

    /**
     * Opens, in a web view, the deeplink that the fetch stored in the clicked view's tag.
     */
    public void onBannerClicked(View view) {
        String value = (String) view.getTag();
        FlyyUtility.openDeeplinkWithWebView(context, value);
    }

    @Override
    public void onTimeOut(boolean isLive) {
        this.isLive = isLive;
        if (isLive) enableBtn();
        else disableBtn();
    }

    @Override
    public void disableButton(boolean disable) {
        if (disable) disableBtn();
        else enableBtn();
    }

    private void disableBtn() {
        // Needs the button background to be a GradientDrawable so the cast can recolour it grey.
        btnPlayQuiz.setEnabled(false);
        ((GradientDrawable) btnPlayQuiz.getBackground()).setColor(ContextCompat.getColor(context, R.color.color_deactivated));
        // With the listener removed, taps do nothing, whatever the enabled flag says.
        btnPlayQuiz.setOnClickListener(null);
    }

    private void enableBtn() {
        btnPlayQuiz.setEnabled(true);
        FlyyUtility.changeBackgroundThemeColor(btnPlayQuiz);
        // Each enable sets a new listener that ignores taps within 1000 ms of the previous one.
        btnPlayQuiz.setOnClickListener(new FlyyDebouncedOnClickListener(1000L) {
            @Override
            public void onDebouncedClick(View v) {
                sendToQuizActivity();
            }
        });
    }

    @Override
    public void changeTitle(String title) {
        screenTitle.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already hold the static handler, e.g. after a rotation.
        ownHandler.removeCallbacksAndMessages(null);
        // Clears the static only if it still refers to this instance, so a newer instance's
        // handler stays in place.
        if (handler == ownHandler)
            handler = null;
        // Stopping the timer keeps it from writing to the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callOnResume != null) {
            callOnResume.onResumeCall();
        }
        if (viewPager != null && flyyQuizViewPagerAdapter != null) {
            Handler handler = FlyyLeaderboardFragment.handler;
            if (handler != null) {
                handler.sendEmptyMessage(1435);
            }
            viewPager.setCurrentItem(1);
            flyyQuizViewPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setOnResumeListener(CallOnResume callOnResume) {
        this.callOnResume = callOnResume;
    }
}
