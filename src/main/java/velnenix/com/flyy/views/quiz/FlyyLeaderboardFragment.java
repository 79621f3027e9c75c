/*
 * Shows the leaderboard of a running quiz for the "game_id" fragment argument. A fetch starts the
 * first time setUserVisibleHint reports visible while the fragment is visible, when retry is
 * tapped, or when message 1435 reaches the handler published in the static field.
 * fetchQuizLeaderBoard first shows the timer and winner panels with a loading text. The response
 * then either fills the podium and rank list and hides the timer, or shows the server message with
 * the winner panel hidden. A failure leaves only the retry view visible.
 */
package velnenix.com.flyy.views.quiz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.model.quiz.FlyyLeaderBoardData;

public class FlyyLeaderboardFragment extends Fragment {

    private TextView message;
    private LinearLayout viewRankList, llPlayerRank;
    private TextView tvPlayerFirst, tvPlayerSecond, tvPlayerThird, currencyLabel, leaderboardTitle;
    private LinearLayout llLeaderBoardTimer, llLeaderBoardWinner;
    private View view;
    private long extraTime = 0L;
    /**
     * This static field is shared by all instances, so the most recently created view's handler
     * wins; it is set in onCreateView and cleared in onDestroyView.
     */
    public static Handler handler;
    /**
     * Keeps this instance's own handler so that onDestroyView can tell whether the static field
     * still points at it.
     */
    private Handler ownHandler;
    public Context context;
    public String currency_label = "";
    private LinearLayout llRetry;
    /**
     * Limits the visibility-triggered load to once per fragment instance; later refreshes come
     * from retry or the handler message.
     */
    private boolean _hasLoadedOnce = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_flyy_leaderboard, container, false);
        message = view.findViewById(R.id.message);
        viewRankList = view.findViewById(R.id.viewRankList);
        tvPlayerSecond = view.findViewById(R.id.tvPlayerSecond);
        tvPlayerFirst = view.findViewById(R.id.tvPlayerFirst);
        tvPlayerThird = view.findViewById(R.id.tvPlayerThird);
        llLeaderBoardTimer = view.findViewById(R.id.llLeaderBoardTimer);
        llPlayerRank = view.findViewById(R.id.llPlayerRank);
        llLeaderBoardWinner = view.findViewById(R.id.llLeaderBoardWinner);
        currencyLabel = view.findViewById(R.id.currency_label);
        leaderboardTitle = view.findViewById(R.id.leaderboard_title);
        llRetry = view.findViewById(R.id.ll_retry_flyy);
        llRetry.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Retry reloads the same game_id argument, with 0 when the argument is absent.
                fetchQuizLeaderBoard(getArguments().getInt("game_id", 0));
            }
        });

        // The no-argument Handler binds to the looper of the thread running onCreateView, which is
        // the main thread, so handleMessage can touch views.
        handler = ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //Refresh leaderboard data
                if (msg.what == 1435) {
                    fetchQuizLeaderBoard(getArguments().getInt("game_id", 0));
                }
            }
        };
        return view;
    }

    private void fetchQuizLeaderBoard(int gameId) {
        // Resets the panels before the request: retry hidden, and both panels visible with the
        // loading text shown while waiting.
        llRetry.setVisibility(View.GONE);
        llLeaderBoardWinner.setVisibility(View.VISIBLE);
        llLeaderBoardTimer.setVisibility(View.VISIBLE);
        message.setText("Fetching Leaderboard...");
        FlyyAPIClient.getClient(context)
                .create(FlyyAPIInterface.class)
                .fetchLeader(gameId)
                .enqueue(new Callback<FlyyLeaderBoardData>() {
                    @Override
                    public void onResponse(Call<FlyyLeaderBoardData> call,
                                           final Response<FlyyLeaderBoardData> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // When success is true but the leaderboard is null, nothing
                                // changes, so the timer panel keeps showing "Fetching
                                // Leaderboard...".
                                if (response.body().getLeaderboard() != null) {
                                    currency_label = response.body().getCurrency_label();
                                    String title = (response.body().getLeaderboardTitle());
                                    setRankView(response.body().getLeaderboard(), response.body().getUser_data());
                                    llLeaderBoardTimer.setVisibility(View.GONE);
                                    llLeaderBoardWinner.setVisibility(View.VISIBLE);
                                    currencyLabel.setText(currency_label);
                                    // A null or empty title keeps whatever heading is already
                                    // shown.
                                    if (title != null && title.length() > 0) {
                                        leaderboardTitle.setText(title);
                                    }
                                }
                            } else {
                                // When success is false, the winner panel hides and the timer
                                // panel stays visible. It shows the server message, or keeps the
                                // loading text when the message is null.
                                llLeaderBoardWinner.setVisibility(View.GONE);
                                extraTime = response.body().getExtra_time();
                                if (response.body().getMessage() != null)
                                    message.setText(response.body().getMessage());
                            }
                        } else {
                            // On an HTTP error the timer panel stays visible with the unchanged
                            // message text.
                            llLeaderBoardTimer.setVisibility(View.VISIBLE);
                            llLeaderBoardWinner.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<FlyyLeaderBoardData> call, Throwable t) {
                        t.printStackTrace();
                        // A network failure hides both panels, so retry is the only thing visible.
                        llRetry.setVisibility(View.VISIBLE);
                        llLeaderBoardTimer.setVisibility(View.GONE);
                        llLeaderBoardWinner.setVisibility(View.GONE);
                    }
                });

    }


    /**
     * The podium names are set even while detached, but the rows are rebuilt only while context is
     * non-null, that is, between onAttach and onDetach. The row order is the same: the user's own
     * row first, then every entry in server order.
     */
    private void setRankView(List<FlyyLeaderBoardData.UserData> data, FlyyLeaderBoardData.UserData userData) {
        if (data.size() >= 3) {
            llPlayerRank.setVisibility(View.VISIBLE);
            tvPlayerFirst.setText(data.get(0).getUser_name());
            tvPlayerSecond.setText(data.get(1).getUser_name());
            tvPlayerThird.setText(data.get(2).getUser_name());
        }
        if (context != null) {
            if (viewRankList != null) {
                viewRankList.removeAllViews();
            }
            LayoutInflater vi = LayoutInflater.from(context);
            // Play history view appending ( Our player first)
            addDataToView(vi, userData, false);

            // This is viewing leaderboards
            for (int i = 0; i < data.size(); i++) {
                addDataToView(vi, data.get(i), true);
            }
        }
    }

    /**
     * The background color is read through the activity, while the fonts are loaded through the
     * stored context; a null entry adds no row.
     */
    public void addDataToView(LayoutInflater vi, FlyyLeaderBoardData.UserData list, boolean isRank) {
        if (list != null) {
            View v = vi.inflate(R.layout.item_rank_list_flyy, null);
            LinearLayout parent = v.findViewById(R.id.llTopData);
            if (isRank)
                parent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteFlyy));
            TextView tvRank = v.findViewById(R.id.tvRank);
            TextView tvName = v.findViewById(R.id.tvName);
            TextView tvUserAttribute = v.findViewById(R.id.tv_user_attribute);
            LinearLayout llUserAttribute = v.findViewById(R.id.ll_user_attribute);
            llUserAttribute.setVisibility(View.VISIBLE);
            TextView tvRupee = v.findViewById(R.id.tvRupee);
            tvRank.setText(String.format(Locale.getDefault(), "%d", list.getRank()));
            tvName.setText(list.getUser_name());
            tvUserAttribute.setText(String.valueOf(list.getScore()));
            tvRupee.setText(String.format(Locale.getDefault(), "%s", list.getPrize()));
            tvRank.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium));
            tvName.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium));
            tvUserAttribute.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium));
            tvRupee.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium));
            viewRankList.addView(v);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ownHandler != null) {
            // Passing null removes every pending callback and message, so a queued refresh cannot
            // run after the view is gone.
            ownHandler.removeCallbacksAndMessages(null);
            // The static field is cleared only if it still refers to this instance, so another
            // instance's live handler is not dropped.
            if (handler == ownHandler) {
                handler = null;
            }
            ownHandler = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing context makes setRankView skip building rows for responses that arrive after
        // detach.
        context = null;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // isVisible is false before the view exists or while it is hidden. A true hint at that
        // point neither loads nor sets _hasLoadedOnce, so the load waits for a later true hint.
        if (this.isVisible() && visible) {
            // we check that the fragment is becoming visible
            if (!_hasLoadedOnce) {
                if (getArguments() != null) {
                    fetchQuizLeaderBoard(getArguments().getInt("game_id", 0));
                }
                _hasLoadedOnce = true;
            }
        }
    }

}
