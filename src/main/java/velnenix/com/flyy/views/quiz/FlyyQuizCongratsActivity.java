/*
 * Shows the result screen after a quiz, using intent extras: is_cancel picks the time-up or the
 * congratulations layout, and correct_answers against total_questions picks one of the server-sent
 * screen variants. It also shows the quiz, time-bonus and total scores, plus the time bonus split
 * into hours, minutes and seconds. The back arrow, the screen's button and the back key all send
 * message 121232 to FlyyQuizLeaderBoardActivity.handler when one is set. Back handling also
 * depends on the static SHOW_LEADERBOARD flag and on whether the chosen variant has a deeplink.
 */
package velnenix.com.flyy.views.quiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.quiz.FlyyQuizFinalScreenData;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyQuizCongratsActivity extends FlyyBaseActivity {

    private TextView tvMessage;
    private ImageView ivBackButton;
    private TextView btnSeeLeaderBoard;
    private LinearLayout llCongrats;
    private TextView tvQuizScore;
    private TextView tvTimeBonus;
    private TextView tvTotalScore;
    private TextView tvQHour,tvQMinute,tvQSecond;
    private ImageView gradientCircle;
    private LinearLayout llTimer;
    private ImageView ivTimeUp;
    /**
     * Null when the "screen_data" extra is missing; the variant loop is then skipped and the
     * default message is used.
     */
    private List<FlyyQuizFinalScreenData> finalScreenData;
    /**
     * The chosen variant. When none matches, the default congrats text is shown and the button
     * only goes back.
     */
    public FlyyQuizFinalScreenData screenData=null;
    public Context context=this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_quiz_congrats);
        // Sent on every onCreate, so it is sent again when the activity is recreated.
        new FlyyUIEvent("quiz_congrats_screen_visited").sendCallback();
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_flyy_bg));
        finalScreenData = getIntent().getParcelableArrayListExtra("screen_data");
        initializeUiElements();
    }

    private void initializeUiElements() {
        tvMessage = findViewById(R.id.tvMessage);
        ivBackButton = findViewById(R.id.back);
        llCongrats = findViewById(R.id.llCongrats);
        tvQuizScore = findViewById(R.id.tvQuizScore);
        tvTimeBonus = findViewById(R.id.tvTimeBonus);
        tvTotalScore = findViewById(R.id.tvTotalScore);
        btnSeeLeaderBoard = findViewById(R.id.btnSeeLeaderBoard);
        llTimer = findViewById(R.id.ll_timer);
        ivTimeUp = findViewById(R.id.iv_time_up);
        tvQMinute = findViewById(R.id.tvQMinute);
        tvQSecond = findViewById(R.id.tvQSecond);
        tvQHour = findViewById(R.id.tvQHour);
        gradientCircle=findViewById(R.id.gradient_circle);
        FlyyUtility.changeBackgroundThemeColor(btnSeeLeaderBoard);
        gradientCircle.setTag(R.drawable.ic_gradient_circle_quiz_flyy);
        FlyyUtility.setVectorColor(this,gradientCircle);
        // On a cancelled (time-up) run, the timer row stays hidden, though its fields are still
        // filled in below.
        if (getIntent().getBooleanExtra("is_cancel", false)) {
            tvMessage.setText(getString(R.string.time_up_message));
            llCongrats.setVisibility(View.GONE);
            ivTimeUp.setVisibility(View.VISIBLE);
        } else {
            llTimer.setVisibility(View.VISIBLE);
            llCongrats.setVisibility(View.VISIBLE);
        }
        ///// show specific prize screen based on correct answer

        int total_questions = getIntent().getIntExtra("total_questions", 0);
        int correct_answer = getIntent().getIntExtra("correct_answers", 0);

        if (finalScreenData != null) {
            for (FlyyQuizFinalScreenData data : finalScreenData) {
                // The first entry whose type matches, ignoring case, is used: zero correct answers
                // picks "zero", fewer than the total picks "less_than", and anything else picks
                // "greater_than". For example, with 10 questions, 7 correct picks less_than and 10
                // correct picks greater_than.
                if (correct_answer == 0) {
                    if (data.getType().equalsIgnoreCase("zero")) {
                        screenData = data;
                        break;
                    }
                } else if (correct_answer < total_questions) {
                    if (data.getType().equalsIgnoreCase("less_than")) {
                        screenData = data;
                        break;
                    }
                } else {
                    if (data.getType().equalsIgnoreCase("greater_than")) {
                        screenData = data;
                        break;
                    }
                }
            }
        }


        if (screenData != null) {
            if (screenData.getMessage() != null && screenData.getMessage().length() > 0) {
                tvMessage.setText(FlyyUtility.getHtmlString(screenData.getMessage()));
            }
            // A non-empty image URL makes the congrats block visible even on the time-up path.
            if (screenData.getImageURL() != null && screenData.getImageURL().length() > 0) {
                llCongrats.setVisibility(View.VISIBLE);
                ImageView ivIcon = findViewById(R.id.iv_icon);
                FlyyUtility.setGlide(context,screenData.getImageURL(),ivIcon);
            }
            if (!screenData.isShowButton()) {
                btnSeeLeaderBoard.setVisibility(View.GONE);
            }
            if (screenData.getButtonText() != null && screenData.getButtonText().length() > 0) {
                btnSeeLeaderBoard.setText(screenData.getButtonText());
            }
            btnSeeLeaderBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a deeplink is present, onBackPressed skips opening the history list, so
                    // only the deeplink target opens.
                    if(screenData.getDeeplink()!=null && screenData.getDeeplink().length()>0)
                        FlyyUtility.openDeeplinkWithWebView(context,screenData.getDeeplink());
                    onBackPressed();
                }
            });
        } else
            {
            tvMessage.setText(getString(R.string.congrats_message));
            btnSeeLeaderBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                onBackPressed();
                }
            });
        }

        if (getIntent() != null && getIntent().hasExtra("time_score") && getIntent().getStringExtra("time_score") != null) {
            // time_score holds seconds; multiplying by 1000 gives the milliseconds the formatter
            // expects.
            String time = FlyyUtility.getDateTimeDifferenceWithoutText(Long.parseLong(getIntent().getStringExtra("time_score")) * 1000);
            String[] array = time.split(":");
            // With a day part, days are folded into the hour field: 1 day and 2 hours shows 26
            // hours. If either part is not an integer, the plain hour part is shown.
            if (array.length > 3) {
                String hour=array[1];
                try {
                 hour=String.valueOf(Integer.parseInt(array[0])*24+Integer.parseInt(array[1]));
                }catch (Exception e){
                    // keep the plain hour value
                }
                tvQHour.setText(hour);
                tvQMinute.setText(array[2]);
                tvQSecond.setText(array[3]);
            } else if (array.length == 3) {
                tvQHour.setText(array[0]);
                tvQMinute.setText(array[1]);
                tvQSecond.setText(array[2]);
            }
        }
        // The three score extras are shown exactly as the strings passed in.
        tvQuizScore.setText(String.format(Locale.getDefault(), "Quiz Score %s", getIntent().getStringExtra("question_score")));
        tvTimeBonus.setText(String.format(Locale.getDefault(), "Time Bonus %s", getIntent().getStringExtra("time_score")));
        tvTotalScore.setText(String.format(Locale.getDefault(), "Your Score is %s", getIntent().getStringExtra("total_score")));

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only notifies the handler and finishes; it never opens the
                // history list.
                if (FlyyQuizLeaderBoardActivity.handler != null) {
                    FlyyQuizLeaderBoardActivity.handler.sendEmptyMessage(121232);
                }
                FlyyQuizCongratsActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When SHOW_LEADERBOARD is set, the handler is notified, and the history list opens unless
        // the chosen variant has a deeplink; the activity then finishes. Otherwise it notifies the
        // handler and does the default back action.
        if (FlyyQuizLeaderBoardActivity.SHOW_LEADERBOARD) {
            if (FlyyQuizLeaderBoardActivity.handler != null) {
                FlyyQuizLeaderBoardActivity.handler.sendEmptyMessage(121232);
            }
            if(screenData==null || screenData.getDeeplink() == null || screenData.getDeeplink().length() == 0) {
                startActivity(new Intent(FlyyQuizCongratsActivity.this, FlyyHistoryListActivity.class));
            }
            finish();
        } else {
            if (FlyyQuizLeaderBoardActivity.handler != null) {
                FlyyQuizLeaderBoardActivity.handler.sendEmptyMessage(121232);
            }
            super.onBackPressed();
        }
    }
}
