/*
 * Shows the winners of one past draw from the raffle leaderboard request, one inflated row per
 * winner with rank, name and prize, or a no-data view when the reply has no winners. Title, id and
 * currency label come from intent extras.
 */
package velnenix.com.flyy.views.raffle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderBoardData;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderboard;
import velnenix.com.flyy.views.FlyyBaseActivity;

/** The winners of a past raffle draw ("raffle_id", "raffle_title", "currency_label"). */
public class FlyyRaffleHistoryDetailActivity extends FlyyBaseActivity {

    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_raffle_history_detail);
        // 0 when the extra is missing; the request is still made with it.
        int raffleId = getIntent().getIntExtra("raffle_id", 0);
        String currencyLabel = getIntent().getStringExtra("currency_label");
        new FlyyUIEvent(raffleId, "raffle_history_details_screen_visited").sendCallback();
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("raffle_title"));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Rows are appended here; nothing clears it, as the request runs once per onCreate.
        LinearLayout llWinners = findViewById(R.id.ll_raffle_winners);
        View llNoData = findViewById(R.id.ll_no_data_flyy);

        FlyyAPIInterface api = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        api.fetchRaffleLeaderBoard(raffleId).enqueue(new Callback<FlyyRaffleLeaderBoardData>() {
            @Override
            public void onResponse(Call<FlyyRaffleLeaderBoardData> call, Response<FlyyRaffleLeaderBoardData> response) {
                FlyyRaffleLeaderBoardData body = response.body();
                // A null body, a false or null success flag, or a missing or empty leaderboard all
                // count as no winners.
                if (body == null || !Boolean.TRUE.equals(body.getSuccess()) || body.getLeaderboard() == null || body.getLeaderboard().isEmpty()) {
                    llNoData.setVisibility(View.VISIBLE);
                    return;
                }
                llNoData.setVisibility(View.GONE);
                for (FlyyRaffleLeaderboard row : body.getLeaderboard()) {
                    TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.item_raffle_row_flyy, llWinners, false);
                    // A null prize prints nothing; otherwise the label follows after a space, so
                    // prize "500" with label "coins" gives "500 coins", and with no label just
                    // "500".
                    String prize = row.getPrize() == null ? "" : row.getPrize() + (currencyLabel != null ? " " + currencyLabel : "");
                    // Rows read like "#1  name  500 coins"; the prize part can be empty.
                    text.setText(String.format(Locale.ENGLISH, "#%d  %s  %s", row.getRank(), row.getUserName(), prize));
                    llWinners.addView(text);
                }
            }

            @Override
            public void onFailure(Call<FlyyRaffleLeaderBoardData> call, Throwable t) {
                // A network failure only shows a toast; the no-data view keeps the visibility the
                // layout gave it.
                FlyyUtility.showToast(context, "No Internet Connection");
            }
        });
    }
}
