/*
 * Shows quiz games as cards and keeps a countdown label on each card current. Binding a row tags
 * its time label with the game and adds the label to a shared list. A CountDownTimer, started in
 * the constructor, walks that list every second. For each game it shows a green "Starts in" or red
 * "Ends in" label and marks the game live when its window opens. Once the start time has passed
 * outside the window, it drops the game from the data list and redraws. Tapping a card opens the
 * leaderboard screen; cancelTimer and startTimer let the owner stop or restart the ticking.
 */
package velnenix.com.flyy.adapters.quiz;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.quiz.FlyyGameListData;
import velnenix.com.flyy.views.quiz.FlyyQuizLeaderBoardActivity;

public class AdapterAllQuizFlyy extends RecyclerView.Adapter<AdapterAllQuizFlyy.Holder> {

    public Context context;
    public List<FlyyGameListData> gameInfoDataList;
    public CountDownTimer countDownTimer;
    /**
     * Labels registered by onBindViewHolder; each carries its FlyyGameListData as the view tag,
     * which onTick needs to compute that label's countdown.
     */
    public List<TextView> timerTextViewList;

    public AdapterAllQuizFlyy(Context mContext, List<FlyyGameListData> _gameInfoDataList) {
        this.context = mContext;
        this.gameInfoDataList = _gameInfoDataList;
        this.timerTextViewList = new ArrayList<>();

        // Runs 500000 ms in 1000 ms steps, about 500 ticks; onFinish does nothing, so labels stop
        // updating after that unless startTimer is called.
        this.countDownTimer = new CountDownTimer(500000, 1000) {
            public void onTick(long millisUntilFinished) {
                for (TextView textView : timerTextViewList) {
                    FlyyGameListData flyyGameListData = (FlyyGameListData) textView.getTag();
                    String startTime = flyyGameListData.getStarts_at();
                    String endTime = flyyGameListData.getEnds_at();
                    try {
                        Date startDate = FlyyUtility.inputFormat.parse(startTime);
                        Date endDate = FlyyUtility.inputFormat.parse(endTime);
                        Date currentDate = Calendar.getInstance().getTime();

                        if (startDate != null && endDate != null) {
                            // Only a current time strictly between start and end counts as
                            // playing; a game not yet started or already ended goes to the else
                            // branch.
                            boolean isInPlayTimes = (startDate.before(currentDate) && endDate.after(currentDate));
                            textView.setVisibility(View.VISIBLE);
                            if (isInPlayTimes) {
                                textView.setTextColor(ContextCompat.getColor(mContext, R.color.end_time_red));
                                Date currentTime = new Date();
                                // Remaining time is end minus now in milliseconds, e.g. end
                                // 10:30:00 and now 10:29:00 give 60000, which
                                // getDateTimeDifference turns into the label text.
                                long diff = FlyyUtility.inputFormat.parse(endTime).getTime() - currentTime.getTime();
                                if (diff > 0) {
                                    textView.setText("Ends in: " + FlyyUtility.getDateTimeDifference(diff));
                                    // The flag is set only on the first tick that finds it false,
                                    // so notifyDataSetChanged runs once per game going live, and
                                    // the rebind then hides the disabled overlay.
                                    if (!_gameInfoDataList.get(_gameInfoDataList.indexOf(flyyGameListData)).isIs_live()) {
                                        _gameInfoDataList.get(_gameInfoDataList.indexOf(flyyGameListData)).setIs_live(true);
                                        notifyDataSetChanged();
                                    }
                                }
                            } else {
                                textView.setTextColor(ContextCompat.getColor(mContext, R.color.start_time_green));
                                Date currentTime = new Date();
                                // A positive difference means the game is still upcoming; zero or
                                // less means start has passed while outside the play window, so
                                // the end is not after now either and the game is removed and the
                                // list redrawn.
                                long diff = FlyyUtility.inputFormat.parse(startTime).getTime() - currentTime.getTime();
                                if (diff > 0) {
                                    textView.setText("Starts in: " + FlyyUtility.getDateTimeDifference(diff));
                                } else {
                                    _gameInfoDataList.remove(flyyGameListData);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (ParseException e) {
                        // A game whose start or end cannot be parsed keeps its current label, and
                        // the loop moves on to the next label.
                        e.printStackTrace();
                    }
                }
            }

            public void onFinish() {

            }
        };
        // Ticking begins before any row is bound; while no labels are registered, each tick does
        // nothing.
        this.countDownTimer.start();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_all_quiz_flyy, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final FlyyGameListData gameData = gameInfoDataList.get(position);
        holder.tvGameName.setText(String.valueOf(gameData.getName()));
        // Only the label Cash, matched in any case, gets a rupee sign, e.g. prize 100 shows as
        // ₹100; any other currency shows the bare prize.
        if (gameData.getCurrency_label().equalsIgnoreCase("Cash")) {
            holder.tvPrizeAmount.setText(String.format("₹%s", gameData.getPrize()));
        } else {
            holder.tvPrizeAmount.setText(String.format("%s", gameData.getPrize()));
        }

        // Images load only for a non-empty URL; otherwise the image view keeps whatever it already
        // shows.
        if (gameData.getBanner_url() != null && gameData.getBanner_url().length() > 0) {
            FlyyUtility.setGlide(context, gameData.getBanner_url(), holder.ivBanner);
        }

        if (gameData.getCurrency_icon() != null && gameData.getCurrency_icon().length() > 0) {
            FlyyUtility.setGlide(context, gameData.getCurrency_icon(), holder.ivCurrencyIcon);
        }

        // The disabled overlay covers games not yet live; onTick sets is_live when the play window
        // opens and refreshes the list to remove it.
        if (!gameData.isIs_live()) {
            holder.viewDisabled.setVisibility(View.VISIBLE);
        } else {
            holder.viewDisabled.setVisibility(View.GONE);
        }

        // Compact layout when details are hidden: the detail block is removed, the play area is
        // fixed at 150 dp wide and the time text drops to 12 sp.
        if (!gameData.isShowQuizDetails()) {
            holder.llQuizDetail.setVisibility(View.GONE);

            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(FlyyUtility.dpToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.llPlayQuiz.setLayoutParams(lParams);
            holder.tvTimeLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        // Button text and icon are applied only when text is given; with text but no icon, the
        // icon view is hidden.
        if (gameData.getButton_text() != null && gameData.getButton_text().length() > 0) {
            holder.tvButton.setText(gameData.getButton_text());

            if (gameData.getButton_icon() != null && gameData.getButton_icon().length() > 0) {
                FlyyUtility.setGlide(context, gameData.getButton_icon(), holder.ivButton);
            } else {
                holder.ivButton.setVisibility(View.GONE);
            }
        }

        // This tag is what onTick reads to find the game, both to compute the countdown and to
        // locate the game in the data list.
        holder.tvTimeLeft.setTag(gameData);
        timerTextViewList.add(holder.tvTimeLeft);

        FlyyUtility.changeBackgroundThemeColor(holder.llPlayQuiz);

        // The listener uses the gameData captured at bind time, passing its id, banner, live flag
        // and raw start and end strings to the leaderboard screen.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, FlyyQuizLeaderBoardActivity.class);
                intent.putExtra("game_id", gameData.getId());
                intent.putExtra("banner", gameData.getBanner_url());
                intent.putExtra("is_live", gameData.isIs_live());
                intent.putExtra("start_in", gameData.getStarts_at());
                intent.putExtra("end_in", gameData.getEnds_at());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (gameInfoDataList != null)
            return gameInfoDataList.size();
        else
            return 0;
    }

    /**
     * Returning the position as view type gives every row its own type, so RecyclerView never
     * moves one row's holder to another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void cancelTimer() {
        this.countDownTimer.cancel();
    }

    /**
     * CountDownTimer.start begins a fresh 500-second run from the start, not from where cancel
     * left off.
     */
    public void startTimer() {
        this.countDownTimer.start();
    }

    /**
     * Finds each row view once per inflated item; tvButton and ivButton are filled only when the
     * game has button text.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public CardView card_view;
        public ImageView ivBanner;
        public ImageView ivCurrencyIcon;
        public ImageView ivButton;
        public TextView tvTimeLeft;
        public TextView tvGameName;
        public TextView tvPrizeAmount;
        public TextView tvButton;
        public LinearLayout llPlayQuiz;
        public LinearLayout llQuizDetail;
        public View viewDisabled;

        public Holder(View itemView) {
            super(itemView);

            card_view = itemView.findViewById(R.id.card_view);
            ivBanner = itemView.findViewById(R.id.ivBanner);
            ivCurrencyIcon = itemView.findViewById(R.id.ivCurrencyIcon);
            tvTimeLeft = itemView.findViewById(R.id.tvTimeLeft);
            tvGameName = itemView.findViewById(R.id.tvGameName);
            tvPrizeAmount = itemView.findViewById(R.id.tvPrizeAmount);
            llPlayQuiz = itemView.findViewById(R.id.llPlayQuiz);
            tvButton = itemView.findViewById(R.id.tv_button);
            ivButton = itemView.findViewById(R.id.iv_button);
            llQuizDetail = itemView.findViewById(R.id.ll_quiz_detail);
            viewDisabled = itemView.findViewById(R.id.view_disabled);
        }
    }
}
