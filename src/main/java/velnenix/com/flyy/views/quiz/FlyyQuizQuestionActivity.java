/*
 * Runs a timed multiple-choice quiz screen. It reads the game id, qca message and reference from a
 * deep link or from intent extras, fetches the questions and an encoded answer key over Retrofit,
 * and shows one question at a time with up to four option cards. Each tap is checked against the
 * decoded key, recorded in selectedAnswerList and colored right or wrong, and the next button
 * advances position until the last question triggers submission. A CountDownTimer runs either one
 * countdown for the whole quiz or a fresh one per question, and the remaining milliseconds are
 * folded into pendingTime, which becomes the time score. Submission stores the answers through
 * FlyyUtility, enqueues a network-constrained unique WorkManager job keyed by the game id, and
 * opens the congrats screen unless the qca message asks to unlock a scratch card.
 */
package velnenix.com.flyy.views.quiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.quiz.AnswerData;
import velnenix.com.flyy.model.quiz.FlyyAnswerData;
import velnenix.com.flyy.model.quiz.FlyyQuestionData;
import velnenix.com.flyy.model.quiz.FlyyQuestionListData;
import velnenix.com.flyy.model.quiz.FlyyQuestionOptionList;
import velnenix.com.flyy.model.quiz.FlyyQuizFinalScreenData;
import velnenix.com.flyy.model.quiz.QuizResult;
import velnenix.com.flyy.views.FlyyBaseActivity;
import velnenix.com.flyy.workers.FlyySubmitQuizScoreWorker;

/**
 * Activity to represent quiz questions.
 */
public class FlyyQuizQuestionActivity extends FlyyBaseActivity {
    /**
     * Static so other screens can post to the live instance; setupHandler assigns it, and
     * onDestroy clears it only while it still equals ownHandler.
     */
    public static Handler handler;
    private Handler ownHandler;
    /**
     * Milliseconds left on the running countdown, updated on every tick and set to 0 when the
     * timer finishes; read whenever the quiz advances or is submitted.
     */
    public long currentTime;
    /**
     * Filled from a successful question response and passed to the congrats screen as a parcelable
     * list; it stays null until such a response arrives.
     */
    public List<FlyyQuizFinalScreenData> finalScreenData;
    /**
     * Static, like gameId and ref, so the static submitAnswer can read it; a value containing
     * unlock_scratch_card switches the fetch endpoint and suppresses the congrats screen.
     */
    private static String qcaMessage;
    private Context context = this;
    /**
     * Keys the submission work, its tag and the entry stored in game_ids; being static, it keeps
     * an earlier launch's value when a new intent supplies no parsable id.
     */
    private static int gameId;
    private LinearLayout llTimerMain, llQuestion, llCircleTimer, llAnimatedView, llHour, llHourColon, llMinute, llMinuteColon;
    private MaterialCardView cvA, cvB, cvC, cvD;
    private TextView tvAOption, tvBOption, tvCOption, tvDOption;
    private ImageView ivOptionA, ivOptionB, ivOptionC, ivOptionD;
    private View viewA, viewB, viewC, viewD;
    private TextView btnNextQuestion;
    /**
     * Zero-based index into questionData of the question on screen; only manageNextQuestion
     * advances it.
     */
    private int position = 0;
    private Dialog dialog;
    private TextView tvQuestionCount, tvQuestion;
    private TextView tvQMinute, tvQSecond, tvQHour;
    /**
     * Number of fetched questions, shown as the denominator of the counter and sent to the
     * congrats screen.
     */
    private int questionCount = 0;
    private CountDownTimer countDownTimer;
    /**
     * timerType 2 restarts the countdown for every question and adds each question's remaining
     * time into pendingTime; 1 (also used when the response gives 0) runs one countdown for the
     * whole quiz. rightQuestionCount counts taps that matched the answer key.
     */
    private int timerType = 1, rightQuestionCount = 0;
    /**
     * One QuizResult per tapped option, in tap order; a question skipped by the per-question timer
     * adds no entry.
     */
    private List<QuizResult> selectedAnswerList;
    private String text;
    private ImageView ivTimeUp, ivBackButton;
    /**
     * Answer key decoded from the response's key field; an entry's key is matched against a
     * question id, and its value is compared with option letters A to D.
     */
    private AnswerData[] answerList;
    private List<FlyyQuestionData> questionData;
    private CardView clNoData;
    private TextView noDataMessage;
    private CardView clNoInternet;
    private static String ref;
    /**
     * Time score in milliseconds: in per-question mode it is the sum of the remaining time at each
     * advance, otherwise the remaining time at the latest advance. It is converted to whole
     * seconds on submit.
     */
    public long pendingTime;
    private SharedPreferences app_preferences;
    /**
     * Copy of the game_ids string set from default preferences; onDestroy adds this game's id to
     * it.
     */
    private Set<String> gameList;
    private SharedPreferences.Editor editor;
    /**
     * Answer-key entry for the question on screen, chosen in setQuestionData; option clicks and
     * setAnswerView compare against its value.
     */
    private AnswerData selectedAnswer;
    /**
     * Set only when the question request fails at the transport level, so the retry button fetches
     * again instead of submitting.
     */
    public boolean fetchQuestionsAPIFailed = false;
    private ProgressDialog mProgressDialog;
    private ImageView gradientCircle;
    /**
     * Kept after a successful fetch so manageNextQuestion can restart the per-question timer with
     * the same settings.
     */
    private FlyyQuestionListData questionListData;


    /**
     * Method invoked when activity is created
     *
     * @param savedInstanceState bundle object
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_quiz_question);
        // Serves as the default handed to getStringSet when no game_ids value has been stored yet.
        gameList = new HashSet<>();

        // Must run before initializeUiElements, whose fetch reads gameId and qcaMessage.
        handleDeepLinking();
        setupHandler();

        app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Copied into a new HashSet because the set returned by getStringSet must not be modified
        // in place.
        gameList = new HashSet<>(app_preferences.getStringSet("game_ids", gameList));

        editor = app_preferences.edit();
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_flyy_bg));
        initializeUiElements();


        // Reports the screen visit for the gameId already set by handleDeepLinking.
        new FlyyUIEvent(gameId, "quiz_questions_screen_visited").sendCallback();

    }

    /**
     * Method invoked when activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Records this game as seen, and a duplicate id leaves the set unchanged; commit writes
        // synchronously before the activity goes away.
        gameList.add(String.valueOf(gameId));
        editor.putStringSet("game_ids", gameList);
        editor.commit();
        // Cancelling keeps onFinish from firing after destruction, which would otherwise still
        // submit or advance the quiz.
        if (countDownTimer != null)
            countDownTimer.cancel();

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // A newer instance may already hold the static handler.
        if (handler == ownHandler)
            handler = null;

        super.onDestroy();
    }

    /**
     * Method to show dialog
     */
    public void showDialog() {
        // Builds a new non-cancelable exit dialog on every call; the field holds the latest one so
        // onDestroy can dismiss it.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog_exit_flyy);
        Button btnNegative = dialog.findViewById(R.id.btnCancel);
        TextView btnPositive = dialog.findViewById(R.id.btnExit);
        TextView btnContinueQuiz = dialog.findViewById(R.id.btnContinueQuiz);
        FlyyUtility.changeBackgroundThemeColor(btnPositive);
        FlyyUtility.changeBackgroundThemeColor(btnContinueQuiz);
        // Cancel and Continue only dismiss, leaving the quiz and its timer running.
        btnNegative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Notifies a live leaderboard screen, if any, with message code 121232.
                if (FlyyQuizLeaderBoardActivity.handler != null) {
                    FlyyQuizLeaderBoardActivity.handler.sendEmptyMessage(121232);
                }
                // Uses pendingTime as last stored by an advance, not the countdown's current
                // value; for example 45000 ms becomes 45 s.
                long timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(pendingTime);
                int time = (int) timeInSeconds;

                FlyyAnswerData flyyAnswerData = new FlyyAnswerData(selectedAnswerList, time, ref);
                FlyyUtility.saveQuizAnswerData(context, flyyAnswerData);
                // Stores the answers given so far and queues the score submission; this listener
                // does not finish the activity or dismiss the dialog.
                submitAnswer(context);
            }
        });

        btnContinueQuiz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Method to show progress dialog
     */
    public void showProgressDialog() {
        // Created once and reused, so repeated fetches such as retries show the same indeterminate
        // dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    /**
     * Method to setup handler
     */
    private void setupHandler() {
        // The same instance goes into the static field and ownHandler, which lets onDestroy tell
        // whether a later activity replaced it.
        handler = ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {

                        // Message 126 returns ref and msg.arg1 (as refresh_sc_list) to the caller
                        // with RESULT_OK and closes the screen; other message codes are ignored.
                        case 126:
                            Intent intent = new Intent();
                            intent.putExtra("rewards_sc_ref", ref);
                            intent.putExtra("refresh_sc_list", msg.arg1);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            break;


                    }
                } catch (Exception ex) {
                    // Any exception while setting the result or finishing is printed and
                    // swallowed.
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Method to handle deep linking
     */
    private void handleDeepLinking() {
        // A VIEW intent reads id, qca and ref from the URI query; any other intent reads the
        // game_id, qca_message and rewards_sc_ref extras, with game_id defaulting to 0.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri data = getIntent().getData();
            if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("id"))
                if (data.getQueryParameter("id") != null)
                    try {
                        // A non-numeric id is only logged, leaving the static gameId at its
                        // previous value.
                        gameId = Integer.parseInt(data.getQueryParameter("id"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
            // Missing qca or ref parameters likewise leave the static fields as an earlier launch
            // set them.
            if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("qca"))
                if (data.getQueryParameter("qca") != null)
                    qcaMessage = data.getQueryParameter("qca");
            if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("ref"))
                if (data.getQueryParameter("ref") != null)
                    ref = data.getQueryParameter("ref");
        } else {
            gameId = getIntent().getIntExtra("game_id", 0);
            qcaMessage = getIntent().getStringExtra("qca_message");
            ref = getIntent().getStringExtra("rewards_sc_ref");
        }
    }

    /**
     * Method to create a slide in animation from the right
     */
    private Animation inFromRightAnimation() {
        // Moves the view on the X axis from one parent width to the right back to its own place,
        // with no vertical movement, over 500 ms while speeding up.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * Method to initialize UI elements
     */
    private void initializeUiElements() {
        // Fresh answer list for each activity; only option clicks add to it.
        selectedAnswerList = new ArrayList<>();
        ivTimeUp = findViewById(R.id.ivTimeUp);
        llCircleTimer = findViewById(R.id.llCircleTimer);
        llHour = findViewById(R.id.llHour);
        llHourColon = findViewById(R.id.llHourColon);
        llMinute = findViewById(R.id.llMinute);
        llMinuteColon = findViewById(R.id.llMinuteColon);
        llTimerMain = findViewById(R.id.ll_timer);
        llAnimatedView = findViewById(R.id.llAnimatedView);

        btnNextQuestion = findViewById(R.id.btnNextQuestion);
        tvQuestionCount = findViewById(R.id.tvQuestionCount);
        tvQuestion = findViewById(R.id.tvQuestion);
        llQuestion = findViewById(R.id.llQuestion);
        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);

        cvA = findViewById(R.id.cvA);
        cvB = findViewById(R.id.cvB);
        cvC = findViewById(R.id.cvC);
        cvD = findViewById(R.id.cvD);

        viewA = findViewById(R.id.viewA);
        viewB = findViewById(R.id.viewB);
        viewC = findViewById(R.id.viewC);
        viewD = findViewById(R.id.viewD);

        tvAOption = findViewById(R.id.tvAOption);
        tvBOption = findViewById(R.id.tvBOption);
        tvCOption = findViewById(R.id.tvCOption);
        tvDOption = findViewById(R.id.tvDOption);

        ivOptionA = findViewById(R.id.ivOptionA);
        ivOptionB = findViewById(R.id.ivOptionB);
        ivOptionC = findViewById(R.id.ivOptionC);
        ivOptionD = findViewById(R.id.ivOptionD);

        gradientCircle = findViewById(R.id.gradient_circle);
        gradientCircle.setTag(R.drawable.ic_gradient_circle_quiz_flyy);
        FlyyUtility.setVectorColor(this, gradientCircle);


        ivBackButton = findViewById(R.id.back);

        tvQMinute = findViewById(R.id.tvQMinute);
        tvQSecond = findViewById(R.id.tvQSecond);
        tvQHour = findViewById(R.id.tvQHour);

        // The back arrow asks for confirmation through the same exit dialog as the system back
        // key.
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        btnNextQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual taps pass false, marking the advance as user-driven rather than
                // timer-driven.
                manageNextQuestion(false);
            }
        });
        // Starts disabled so an option must be picked before advancing; the fetch then fills in
        // the first question asynchronously.
        disableNextBtn();
        fetchQuestionList();
    }

    /**
     * Method to manage next question user interaction on UI
     */
    private void manageNextQuestion(boolean isAutomated) {
        // Works on a copy so position is not incremented when the last question is submitted.
        int pos = position;
        pos++;
        // Example in per-question mode: leaving two questions with 12 s and 7 s left gives
        // pendingTime 19000 ms; whole-quiz mode keeps only the latest remaining value.
        if (timerType == 2) {
            pendingTime += currentTime;
        } else {
            pendingTime = currentTime;
        }
        // For example, with 5 questions, advancing from position 4 makes pos 5, so the quiz is
        // submitted with the time in whole seconds.
        if (pos == questionData.size()) {
            onSubmit(isAutomated, TimeUnit.MILLISECONDS.toSeconds(pendingTime));
        } else {
            position++;
            setQuestionData();
            // Only per-question mode restarts the countdown; in whole-quiz mode the single timer
            // keeps running across questions.
            if (timerType == 2) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                manageTimer(questionListData);
            }
        }
    }

    /**
     * Method to open the result page
     */
    private void moveToNextPage(boolean isAutomated, int time) {
        // In the scratch-card unlock flow the method returns without opening the congrats screen
        // or finishing.
        if (qcaMessage != null && !qcaMessage.isEmpty()) {
            if (qcaMessage.contains("unlock_scratch_card")) {
                return;
            }
        }
        Intent intent = new Intent(context, FlyyQuizCongratsActivity.class);
        intent.putExtra("time_score", String.valueOf(time));
        intent.putExtra("is_cancel", isAutomated);
        // Each right answer is worth 1000 points and the time score is the remaining seconds; for
        // example 3 right with 42 s gives a question score of 3000 and a total of 3042.
        int questionScore = rightQuestionCount * 1000;
        intent.putExtra("question_score", String.valueOf(questionScore));
        intent.putExtra("total_score", String.valueOf(questionScore + time));
        intent.putExtra("correct_answers", rightQuestionCount);
        intent.putExtra("total_questions", questionCount);
        // The cast requires finalScreenData to be an ArrayList or null.
        intent.putParcelableArrayListExtra("screen_data", (ArrayList<? extends Parcelable>) finalScreenData);
        startActivity(intent);
        // Finishing removes the quiz from the back stack, so back from the congrats screen does
        // not return here.
        finish();
    }

    /**
     * Method to submit answers
     */
    private void onSubmit(boolean isAutomated, long time) {
        // The seconds value is narrowed to int, and that value serves both the stored answer data
        // and the score.
        int timeSec = ((int) time);
        FlyyAnswerData flyyAnswerData = new FlyyAnswerData(selectedAnswerList, timeSec, ref);
        FlyyUtility.saveQuizAnswerData(context, flyyAnswerData);
        // Answers are saved before the work is queued, since the work input carries only the game
        // id and qca message.
        submitAnswer(context);
        moveToNextPage(isAutomated, timeSec);
        // Detaching the listener keeps further taps on the button from submitting again.
        btnNextQuestion.setOnClickListener(null);
    }

    /**
     * Method to set data on UI
     */

    private void setQuestionData() {
        // On the last question the label changes to Submit, and manageNextQuestion then takes its
        // submit branch.
        if (position + 1 == questionData.size()) {
            btnNextQuestion.setText(getString(R.string.submit));
        }
        if (position < questionData.size()) {
            resetAllData();
            tvQuestionCount.setText(String.format(Locale.getDefault(), "Question %d/%d", position + 1, questionCount));
            tvQuestion.setText(questionData.get(position).getQuestion());
            // Each option has a key that picks the card (A to D) and a value that becomes the card
            // text.
            List<FlyyQuestionOptionList> varo = questionData.get(position).getOptions();
            if (answerList.length > 0) {
                // find the answer whose key matches the current question id
                for (int i = 0; i < answerList.length; i++) {
                    if (answerList[i].getKey() == questionData.get(position).getId()) {
                        selectedAnswer = answerList[i];
                        break;
                    }
                }
            }

            // All cards are hidden first, so a question with fewer options shows only its own
            // keys; keys other than A to D are ignored.
            cvA.setVisibility(View.GONE);
            cvB.setVisibility(View.GONE);
            cvC.setVisibility(View.GONE);
            cvD.setVisibility(View.GONE);

            for (int i = 0; i < varo.size(); i++) {
                switch (varo.get(i).getKey()) {
                    case "A":
                        setOption(varo.get(i).getValue(), "A", cvA, tvAOption, ivOptionA, viewA);
                        break;
                    case "B":
                        setOption(varo.get(i).getValue(), "B", cvB, tvBOption, ivOptionB, viewB);
                        break;
                    case "C":
                        setOption(varo.get(i).getValue(), "C", cvC, tvCOption, ivOptionC, viewC);
                        break;
                    case "D":
                        setOption(varo.get(i).getValue(), "D", cvD, tvDOption, ivOptionD, viewD);
                        break;
                    default:
                        break;
                }
            }
            // The first question appears without the slide-in; every later one slides in.
            if (position > 0) {
                Animation slideLeft = AnimationUtils.loadAnimation(context, R.anim.flyy_slide_in_right);
                llAnimatedView.startAnimation(slideLeft);
            }
        }

    }

    /**
     * Method to reset all data on UI
     */
    private void resetAllData() {
        // Clears the previous question's marks and strokes and disables the next button until a
        // new option is tapped.
        disableNextBtn();
        ivOptionA.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));
        ivOptionB.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));
        ivOptionC.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));
        ivOptionD.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));

        viewA.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));
        viewB.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));
        viewC.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));
        viewD.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));

        setRadiusCard(cvA);
        setRadiusCard(cvB);
        setRadiusCard(cvC);
        setRadiusCard(cvD);
    }

    /**
     * Method to disable next button
     */
    private void disableNextBtn() {
        // The button background must be a GradientDrawable for this cast; it is set to the
        // deactivated color, and enableNextBtn restores the theme color.
        btnNextQuestion.setEnabled(false);
        ((GradientDrawable) btnNextQuestion.getBackground()).setColor(ContextCompat.getColor(context, R.color.color_deactivated));
    }

    /**
     * Method to enable next button
     */
    private void enableNextBtn() {
        btnNextQuestion.setEnabled(true);
        FlyyUtility.changeBackgroundThemeColor(btnNextQuestion);
    }

    /**
     * Method to set option into cards
     *
     * @param option option
     * @param value  value
     * @param cv     material card view object
     * @param tv     text view object
     * @param iv     option image view object
     * @param view   option indicator view
     */
    private void setOption(String option, final String value, MaterialCardView cv, TextView tv, ImageView iv, View view) {
        // Shows the card with the option text and attaches a listener that grades the tap against
        // selectedAnswer.
        cv.setVisibility(View.VISIBLE);
        tv.setText(option);
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableNextBtn();

                // Pairs the answer-key entry's key with the chosen letter.
                selectedAnswerList.add(new QuizResult(selectedAnswer.getKey(), value));
                // On a match the tapped card is marked right and counted; otherwise it is marked
                // wrong and the card for the key's letter is marked right, so a tap on A with key
                // value C marks A wrong and C right.
                if (selectedAnswer.getValue().equals(value)) {
                    rightQuestionCount++;
                    changeColor(true, cv, iv, view);
                } else {
                    switch (selectedAnswer.getValue()) {
                        case "A":
                            changeColor(false, cv, iv, view);
                            changeColor(true, cvA, ivOptionA, viewA);
                            break;
                        case "B":
                            changeColor(false, cv, iv, view);
                            changeColor(true, cvB, ivOptionB, viewB);
                            break;
                        case "C":
                            changeColor(false, cv, iv, view);
                            changeColor(true, cvC, ivOptionC, viewC);
                            break;
                        case "D":
                            changeColor(false, cv, iv, view);
                            changeColor(true, cvD, ivOptionD, viewD);
                            break;
                    }

                }

            }
        });
    }

    /**
     * Method to set color based on selection
     *
     * @param isRight is right answer
     * @param cv      material card view
     */
    private void changeColor(boolean isRight, MaterialCardView cv, ImageView iv, View view) {
        // Right uses the tick drawable and right color, and wrong uses the cross drawable and
        // wrong color, on the icon, the indicator and the card stroke.
        if (isRight) {
            iv.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_rite_flyy));
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_right_flyy));
            cv.setStrokeColor(ContextCompat.getColor(context, R.color.color_right_flyy));

        } else {
            iv.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_wrong_flyy));
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_wrong_flyy));
            cv.setStrokeColor(ContextCompat.getColor(context, R.color.color_wrong_flyy));
        }
        // After any marking all four card listeners are removed, so only the first tap on a
        // question is recorded; setOption attaches new ones for the next question.
        cv.setStrokeWidth(1);
        cvA.setOnClickListener(null);
        cvB.setOnClickListener(null);
        cvC.setOnClickListener(null);
        cvD.setOnClickListener(null);
    }

    /**
     * Method to set stroke radius on card
     */
    private void setRadiusCard(MaterialCardView cv) {
        // Rebuilds the card shape with all four corners rounded to card_corner_radius and removes
        // the 1-pixel stroke that changeColor adds.
        float radius = getResources().getDimension(
                R.dimen.card_corner_radius);
        ShapeAppearanceModel shapeAppearanceModel = cv.getShapeAppearanceModel();
        Objects.requireNonNull(shapeAppearanceModel);
        ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);
        builder.setTopLeftCorner(CornerFamily.ROUNDED, 0).setTopLeftCornerSize(radius).setTopRightCorner(CornerFamily.ROUNDED, 0).setTopRightCornerSize(radius).setBottomLeftCorner(CornerFamily.ROUNDED, 0).setBottomLeftCornerSize(radius).setBottomRightCorner(CornerFamily.ROUNDED, 0).setBottomRightCornerSize(radius);
        cv.setShapeAppearanceModel(builder.build());
        cv.setStrokeWidth(0);
    }

    /**
     * Method to set timer data on UI
     *
     * @param countDownTime countdown duration in milliseconds
     */
    private void setTimer(long countDownTime) {
        // Shows the circular timer and hides the time-up icon, undoing the state left by a
        // previous onFinish.
        llCircleTimer.setVisibility(View.VISIBLE);
        ivTimeUp.setVisibility(View.GONE);
        // Ticks every 1000 ms; the field is replaced on each call, so manageNextQuestion cancels
        // the old timer before restarting.
        countDownTimer = new CountDownTimer(countDownTime, 1000) {
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                // Stored on every tick so advancing or submitting can use the remaining
                // milliseconds.
                currentTime = millisUntilFinished;
                String time = FlyyUtility.getDateTimeDifferenceWithoutText(millisUntilFinished);
                String[] val = time.split(":");
                if (val.length > 0) {
                    // fold days into hours when the difference contains a day part
                    if (val.length > 3) {
                        try {
                            // For example, parts 1, 02, 03, 04 become hours 26, minutes 03 and
                            // seconds 04; if parsing fails, the hour part falls back to the second
                            // part.
                            val[0] = String.valueOf((Integer.parseInt(val[0])) * 24 + (Integer.parseInt(val[1])));
                        } catch (Exception e) {
                            val[0] = val[1];
                        }
                        val[1] = val[2];
                        val[2] = val[3];
                    }
                    boolean isHourEnabled = false;
                    boolean isMinuteEnabled = false;
                    // Hours show only when nonzero, and minutes show when nonzero or when hours
                    // are shown, so one hour and five seconds keeps its minute field.
                    if (Integer.parseInt(val[0]) > 0) {
                        llHour.setVisibility(View.VISIBLE);
                        llHourColon.setVisibility(View.VISIBLE);
                        isHourEnabled = true;
                        tvQHour.setText(String.format(Locale.US, "%sh", val[0]));
                    } else {
                        llHour.setVisibility(View.GONE);
                        llHourColon.setVisibility(View.GONE);
                    }
                    if (Integer.parseInt(val[1]) > 0 || isHourEnabled) {
                        llMinute.setVisibility(View.VISIBLE);
                        llMinuteColon.setVisibility(View.VISIBLE);
                        isMinuteEnabled = true;
                        tvQMinute.setText(String.format(Locale.US, "%sm", val[1]));
                    } else {
                        llMinute.setVisibility(View.GONE);
                        llMinuteColon.setVisibility(View.GONE);
                    }
                    // Seconds are always shown; the size is set to 16 when minutes show and 18
                    // when only seconds remain, and is left alone when hours show.
                    if (isHourEnabled) {
                        tvQSecond.setText(String.format(Locale.US, "%ss", val[2]));
                    } else {
                        if (isMinuteEnabled) {
                            tvQSecond.setText(String.format(Locale.US, "%ss", val[2]));
                            tvQSecond.setTextSize(16);
                            tvQMinute.setTextSize(16);
                        } else {
                            tvQSecond.setText(String.format(Locale.US, "%ss", val[2]));
                            tvQSecond.setTextSize(18);
                        }
                    }
                }
            }

            public void onFinish() {
                countDownTimer.cancel();
                // Zeroed so the expired question adds nothing to pendingTime when
                // manageNextQuestion runs.
                currentTime = 0;
                // Per-question mode locks the cards, reveals the correct option, swaps in the
                // time-up icon and advances after 2 s, passing true to mark the advance as
                // automatic.
                if (timerType == 2) {
                    disableNextBtn();
                    cvA.setOnClickListener(null);
                    cvB.setOnClickListener(null);
                    cvC.setOnClickListener(null);
                    cvD.setOnClickListener(null);
                    setAnswerView();
                    llCircleTimer.setVisibility(View.GONE);
                    ivTimeUp.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            manageNextQuestion(true);
                        }
                    }, 2000);
                } else {
                    // Whole-quiz mode submits with pendingTime as stored at the last advance, then
                    // sets pendingTime to the zeroed currentTime.
                    onSubmit(true, TimeUnit.MILLISECONDS.toSeconds(pendingTime));
                    pendingTime = currentTime;
                }

            }
        }.start();
    }

    /**
     * Method to show correct answer based on timer expiry
     */

    private void setAnswerView() {
        // Marks only the correct card, using the current entry's letter; changeColor also removes
        // the card listeners.
        switch (selectedAnswer.getValue()) {
            case "A":
                changeColor(true, cvA, ivOptionA, viewA);
                break;
            case "B":
                changeColor(true, cvB, ivOptionB, viewB);
                break;
            case "C":
                changeColor(true, cvC, ivOptionC, viewC);
                break;
            case "D":
                changeColor(true, cvD, ivOptionD, viewD);
                break;
        }
    }

    /**
     * Method to decode base64 string data
     *
     * @param value base64 string
     */
    private void setAnswerData(String value) {
        // The key is Base64 text whose UTF-8 decoding is a JSON array that Gson parses into
        // AnswerData entries.
        byte[] data = Base64.decode(value, Base64.DEFAULT);
        try {
            text = new String(data, "UTF-8");
            answerList = new Gson().fromJson(text, AnswerData[].class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }

    }

    /**
     * Method to fetch question and options list
     */
    private void fetchQuestionList() {
        showProgressDialog();

        Call<FlyyQuestionListData> flyyQuestionListDataCall;

        // A qca message containing unlock_scratch_card selects fetchQuizQuestions; any other or
        // missing message uses fetchQuestion.
        if (qcaMessage != null && !qcaMessage.isEmpty()) {
            if (qcaMessage.contains("unlock_scratch_card")) {
                flyyQuestionListDataCall = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchQuizQuestions(gameId);
            } else {
                flyyQuestionListDataCall = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchQuestion(gameId);
            }
        } else {
            flyyQuestionListDataCall = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchQuestion(gameId);
        }
        // Retrofit delivers these callbacks on the Android main thread, so they update views
        // directly.
        flyyQuestionListDataCall.enqueue(new Callback<FlyyQuestionListData>() {
            @Override
            public void onResponse(Call<FlyyQuestionListData> call, Response<FlyyQuestionListData> response) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // Both error cards are hidden first, so a successful retry clears an earlier
                // failure.
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {

                        if (response.body().getQuestions() != null) {
                            llQuestion.setVisibility(View.VISIBLE);
                            questionData = response.body().getQuestions();
                            questionCount = questionData.size();
                            // A timer type of 0 becomes 1, whole-quiz mode.
                            timerType = (response.body().getTimer_type() == 0) ? 1 : response.body().getTimer_type();

                            // The key must be decoded before setQuestionData, which looks up
                            // selectedAnswer in answerList.
                            setAnswerData(response.body().getKey());
                            setQuestionData();
                            questionListData = response.body();
                            // Stored before manageTimer so later per-question restarts reuse the
                            // same settings.
                            manageTimer(questionListData);

                        }
                        // Screen data is read even when questions is null, and in that case no
                        // question is shown.
                        finalScreenData = response.body().getFinalScreenData();
                    } else {
                        // When success is false, the server message or a fallback text is shown
                        // and the screen closes.
                        if (response.body().getMessage() != null) {
                            FlyyUtility.showToast(context, response.body().getMessage());
                        } else {
                            FlyyUtility.showToast(context, "Quiz already played");
                        }
                        finish();
                    }
                } else {
                    // A non-successful HTTP response shows the no-data card, and
                    // fetchQuestionsAPIFailed is not set here.
                    noDataMessage.setText("No Question Data Found!!");
                    clNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FlyyQuestionListData> call, Throwable t) {
                t.printStackTrace();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Marks the transport failure so the retry button fetches again.
                fetchQuestionsAPIFailed = true;
                clNoInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Method invoked on click of different views
     *
     * @param view view object
     */
    public void onClicked(View view) {
        int id = view.getId();
        // Retry fetches again after a failed question request; otherwise it computes pendingTime
        // as manageNextQuestion does and submits.
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            if (fetchQuestionsAPIFailed) {
                fetchQuestionList();
            } else {
                if (timerType == 2) {
                    pendingTime += currentTime;
                } else {
                    pendingTime = currentTime;
                }
                onSubmit(false, TimeUnit.MILLISECONDS.toSeconds(pendingTime));
            }
        } else if (id == R.id.ll_settings_flyy) {
            Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            // Opens the system settings screen with request code 121.
            startActivityForResult(callGPSSettingIntent, 121);
        }
    }

    /**
     * Method to manage timer data setup
     *
     * @param questionListData question list object
     */
    public void manageTimer(FlyyQuestionListData questionListData) {
        if (questionListData != null) {
            // Without endsAt the timer area is hidden and no countdown starts, so currentTime
            // stays 0 and the time score is 0.
            if (questionListData.getEndsAt() != null) {
                llTimerMain.setVisibility(View.VISIBLE);
                try {
                    Date endsAtTime = FlyyUtility.inputFormat.parse(questionListData.getEndsAt());
                    Date currentTimeDate = new Date();
                    // Uses the smaller of the time left until endsAt and quiz_timer seconds; a 60
                    // s quiz timer with endsAt 45 s away starts a 45000 ms countdown.
                    long lastTimer = endsAtTime.getTime() - currentTimeDate.getTime();
                    if (lastTimer < questionListData.getQuiz_timer() * 1000L) {
                        setTimer(lastTimer);
                    } else {
                        setTimer(questionListData.getQuiz_timer() * 1000);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // If endsAt cannot be parsed, the full quiz_timer duration is used.
                    setTimer(questionListData.getQuiz_timer() * 1000);
                }
            } else {
                llTimerMain.setVisibility(View.INVISIBLE);
            }
        } else {
            llTimerMain.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Method invoked on back pressed to show exit dialog
     */
    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens the exit dialog, and the base implementation is not
        // called.
        showDialog();
    }

    /**
     * Method to submit quiz answers
     *
     * @param context activity context
     */
    public static void submitAnswer(Context context) {
        // Static and driven by the static gameId and qcaMessage, so it sends the values from the
        // latest launch; the answers are saved separately by the callers.
        Data data = new Data.Builder()
                .putInt("game_id", gameId)
                .putString("qca_message", qcaMessage)
                .build();

        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        // The worker runs only with a connected network, so a submission made offline waits.
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();

        OneTimeWorkRequest notificationWork = new OneTimeWorkRequest.Builder(FlyySubmitQuizScoreWorker.class)
                .setConstraints(constraints)
                .addTag(String.valueOf(gameId))
                .setInputData(data)
                .build();
        // Unique work named after the game id with KEEP: while work of that name is still pending
        // or running, a new request is dropped, so exiting and then finishing queues at most one
        // job at a time.
        FlyyUtility.getWorkManager(context).beginUniqueWork(String.valueOf(gameId), ExistingWorkPolicy.KEEP, notificationWork).enqueue();
    }
}
