/*
 * Shows a quiz's rules, total prize, prize tiers and a live countdown. The screen is built from a
 * JSON game response passed in the "response" argument. startAt, endAt and is_live are shared by
 * initUI, setStartEndText and the timer's onFinish: is_live decides whether the countdown runs to
 * the start or to the end. The fragment registers itself with the hosting leaderboard activity, so
 * each onResumeCall recomputes the countdown from the current time. Results go back to the host
 * through three optional callbacks: the play button's enabled state, the title, and the timeout.
 */
package velnenix.com.flyy.views.quiz;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.CallOnResume;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.quiz.FlyyQuizGameData;
import velnenix.com.flyy.model.quiz.FlyyQuizPrizes;

public class FlyyPrizeFragment extends Fragment implements CallOnResume {
    private CardView clNoData, clNoInternet;
    private View view;
    private TextView noDataMessage,totalPrize,currencyLabel;
    private LinearLayout llRankList,dayTime;
    private TextView tvRule, tvStartEnd, tvHour,tvDay, tvMinute, tvSecond;
    /**
     * Only one countdown is kept: setTimer cancels the previous one before it starts a new one,
     * and onDestroyView cancels whatever is left.
     */
    private CountDownTimer countDownTimer;
    public CallPlayQuizButton callPlayQuizButton;
    public UpdatePlayQuizButtonState updatePlayQuizButtonState;
    public UpdateTitle updateTitle;
    public FlyyPrizeFragment() {
        // Required empty public constructor
    }

    /**
     * When the fragment is made with the no-argument constructor, as the system does when it
     * recreates a fragment, all three callbacks stay null; that is why every use below checks them
     * first.
     */
    public FlyyPrizeFragment(CallPlayQuizButton callPlayQuizButton, UpdatePlayQuizButtonState updatePlayQuizButtonState,
                             UpdateTitle updateTitle) {
        this.callPlayQuizButton = callPlayQuizButton;
        this.updatePlayQuizButtonState = updatePlayQuizButtonState;
        this.updateTitle = updateTitle;
    }
    public String startAt, endAt;
    /**
     * Set from FlyyUtility.isLive in initUI, and set to true by the timer when the countdown to
     * the start runs out.
     */
    public boolean is_live;
    /**
     * Holds the context only between onAttach and onDetach; setRankView does nothing while it is
     * null.
     */
    public Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_flyy_prize, container, false);
        clNoData = view.findViewById(R.id.ll_no_data_flyy);
        clNoInternet = view.findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = view.findViewById(R.id.no_data_message);
        llRankList = view.findViewById(R.id.llRankList);
        tvRule = view.findViewById(R.id.tvRule);
        tvStartEnd = view.findViewById(R.id.tvStartEnd);
        dayTime = view.findViewById(R.id.day_time);
        tvDay = view.findViewById(R.id.tvDay);
        tvHour = view.findViewById(R.id.tvHour);
        tvMinute = view.findViewById(R.id.tvMinute);
        tvSecond = view.findViewById(R.id.tvSecond);
        currencyLabel=view.findViewById(R.id.currency_label);
        totalPrize=view.findViewById(R.id.total_prize);
        ((FlyyQuizLeaderBoardActivity)getActivity()).setOnResumeListener(this);
        // Without arguments, the layout stays at its defaults and no timer is started.
        if (getArguments() != null) {
            initUI(getArguments().getString("response"));
        }
        return view;
    }

    private void initUI(String response) {
        FlyyQuizGameData flyyQuizGameData = new Gson().fromJson(response, FlyyQuizGameData.class);
        // On success with a null game, nothing is filled in and the no-data card stays hidden.
        if (flyyQuizGameData.getSuccess()) {
            if (flyyQuizGameData.getGame() != null) {
                tvRule.setText(FlyyUtility.getHtmlString(flyyQuizGameData.getGame().getRules()));
                startAt = flyyQuizGameData.getGame().getStarts_at();
                endAt = flyyQuizGameData.getGame().getEnds_at();
                // is_live has to be computed before setStartEndText, because it chooses which
                // timestamp the countdown targets.
                is_live = FlyyUtility.isLive(startAt, endAt);
                setStartEndText();
                setRankView(flyyQuizGameData.getGame().getPrizes());
                currencyLabel.setText(flyyQuizGameData.getGame().getCurrency_label());
                totalPrize.setText("Upto "+FlyyUtility.checkAmount(flyyQuizGameData.getGame().getPrize()));
                boolean hasPlayed = flyyQuizGameData.getGame().isHas_played();
               // The button is disabled when the quiz is not live or the user has already played;
               // for example, a quiz that has not started yet is disabled even for a player who
               // has not played.
               if(updatePlayQuizButtonState!=null)
                   updatePlayQuizButtonState.disableButton(!is_live || hasPlayed);
                if (updateTitle != null)
                    updateTitle.changeTitle(flyyQuizGameData.getGame().getTitle());
            }
        } else {
            if (flyyQuizGameData.getMessage() != null)
                noDataMessage.setText(flyyQuizGameData.getMessage());
            // The no-data card is shown on failure; if the server sends no message, the layout's
            // default text stays.
            clNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one row per prize tier, in list order, into llRankList.
     */
    private void setRankView(List<FlyyQuizPrizes> prizesList) {
        if(context==null)
            return;
        // Clearing the old rows first means a repeated call rebuilds the list instead of appending
        // duplicates.
        llRankList.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        for (int i = 0; i < prizesList.size(); i++) {
            View view = layoutInflater.inflate(R.layout.item_prize_rank_list_flyy, null);
            TextView tvRankRange = view.findViewById(R.id.tvRankRange);
            TextView tvPrizeRange = view.findViewById(R.id.tvPrizeRange);
            // Rows at even indices (0, 2, 4…) get the light background, which gives alternating
            // stripes.
            if(i%2==0){
                view.setBackgroundColor(Color.parseColor("#f7f7f7"));
            }
            // The ranks are compared as strings, so the check works whatever numeric type the
            // getters return: ranks 1 to 1 show "1", and ranks 4 to 10 show "4 to 10".
            if (String.valueOf(prizesList.get(i).getFrom_rank()).equals(String.valueOf(prizesList.get(i).getTo_rank())))
                tvRankRange.setText(String.format("%s", prizesList.get(i).getFrom_rank()));
            else
                tvRankRange.setText(String.format("%s to %s", prizesList.get(i).getFrom_rank(), prizesList.get(i).getTo_rank()));
            // A from-prize of 0 shows "Upto <to>"; equal from and to show a single amount;
            // otherwise it shows "<from> - <to>", e.g. 100 and 500 give "100 - 500" after
            // checkAmount formatting.
            if (prizesList.get(i).getFrom_prize() == 0) {
                tvPrizeRange.setText(String.format("Upto %s", FlyyUtility.checkAmount(prizesList.get(i).getTo_prize())));
            } else if (prizesList.get(i).getFrom_prize() == prizesList.get(i).getTo_prize()) {
                tvPrizeRange.setText(String.format("%s", FlyyUtility.checkAmount(prizesList.get(i).getTo_prize())));
            } else {
                tvPrizeRange.setText(String.format("%s - %s", FlyyUtility.checkAmount(prizesList.get(i).getFrom_prize()), FlyyUtility.checkAmount(prizesList.get(i).getTo_prize())));
            }
            llRankList.addView(view);
        }
    }

    /**
     * While live, counts down to endAt, or shows "Quiz Ended" once it has passed. While not live,
     * counts down to startAt only if the start is still ahead; otherwise the label and timer are
     * left untouched.
     */
    private void setStartEndText() {
        try {
            long milliSeconds;
            Date now;
            if (is_live) {
                now = new Date();
                // If the timestamp cannot be parsed, the ParseException is caught below, and no
                // timer starts and no label changes.
                milliSeconds = FlyyUtility.inputFormat.parse(endAt).getTime() - now.getTime();
                if (milliSeconds > 0) {
                    setTimer(milliSeconds);
                    tvStartEnd.setText("Ends in");
                } else {
                   tvStartEnd.setText("Quiz Ended");
                }
            } else {
                now = new Date();
                milliSeconds = FlyyUtility.inputFormat.parse(startAt).getTime() - now.getTime();
                if (milliSeconds > 0) {
                    setTimer(milliSeconds);
                    tvStartEnd.setText("Starts in");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks once per second over the given span in milliseconds, updating the time fields on each
     * tick.
     */
    private void setTimer(long milliSeconds) {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(milliSeconds, 1000) {
            @Override
            public void onFinish() {
                // When the end countdown finishes, the host gets onTimeOut(false) and
                // FlyyUtility.refreshQuizList is set. When the start countdown finishes, the quiz
                // becomes live and a new countdown to endAt begins.
                countDownTimer.cancel();
                if (is_live) {
                    if (callPlayQuizButton != null)
                        callPlayQuizButton.onTimeOut(false);
                    tvStartEnd.setText("Quiz Ended");
                    FlyyUtility.refreshQuizList = true;
                } else {
                    // is_live must become true before setStartEndText runs; otherwise it would
                    // count to startAt again, which is now in the past, and no end timer would
                    // start.
                    is_live=true;
                    setStartEndText();
                    if (callPlayQuizButton != null)
                        callPlayQuizButton.onTimeOut(true);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String time = FlyyUtility.getDateTimeDifferenceWithoutText(millisUntilFinished);
                String[] array = time.split(":");
                // With four colon-separated parts, the first goes into the day field and the day
                // row is made visible. With three parts, only the hours, minutes and seconds
                // update, and the day row keeps its current visibility.
                if (array.length > 3) {
                    dayTime.setVisibility(View.VISIBLE);
                    tvDay.setText(array[0]);
                    tvHour.setText(array[1]);
                    tvMinute.setText(array[2]);
                    tvSecond.setText(array[3]);
                } else if (array.length == 3) {
                    tvHour.setText(array[0]);
                    tvMinute.setText(array[1]);
                    tvSecond.setText(array[2]);
                }
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onTick and onFinish from writing into views that no longer exist.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context makes a later setRankView return without inflating rows.
        context=null;
    }
    public interface CallPlayQuizButton {
        /**
         * Called with true when the countdown to the start ends, and with false when the countdown
         * to the end ends.
         */
        void onTimeOut(boolean start);
    }
    public interface UpdatePlayQuizButtonState {
        /**
         * Receives true when the quiz is not live or has already been played.
         */
        void disableButton(boolean disable);
    }

    public interface UpdateTitle {
        void changeTitle(String title);
    }


    @Override
    public void onResumeCall() {
        setStartEndText();
    }
}
