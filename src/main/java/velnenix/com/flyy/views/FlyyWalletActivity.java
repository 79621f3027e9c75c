/*
 * Shows the user's wallet entries and referral texts, both built from the model returned by
 * FlyyUtility.getWalletData. onCreate binds the views, renders whatever that model holds right
 * away through setData, and then starts FlyyUtility.fetchWalletData with this activity as the
 * callback. onSuccess and a message with what 231 on the static handler both call setData again,
 * so the lists are rebuilt from the model each time. onDestroy drops pending messages and clears
 * the static handler only if it still belongs to this instance.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.AdapterReferralTextsFlyy;
import velnenix.com.flyy.adapters.FlyyAdapterWallet;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyOnNetworkCallCompleted;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyReferralData;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;

public class FlyyWalletActivity extends FlyyBaseActivity implements FlyyOnNetworkCallCompleted {

    public RecyclerView rvWallet, rvReferrals;
    public CardView llNoData, cvReferrals;
    public Context context = this;
    public TextView referralHistory;
    /**
     * This is static, so each onCreate replaces it. Messages therefore reach the most recently
     * created instance, until it is destroyed.
     */
    public static Handler handler;
    /**
     * The handler this instance created, kept so onDestroy can compare it with the shared static
     * field, which a newer instance may have replaced.
     */
    private Handler ownHandler;

    /**
     * Called from onCreate, onSuccess and the handler, so it must only run once the views are
     * bound; each call re-reads the model and builds fresh adapters. An empty or null entry list,
     * or a null model, shows the no-data card.
     */
    private void setData() {
        FlyyWalletModel flyyWalletModel = FlyyUtility.getWalletData(context);
        if (flyyWalletModel != null) {
            List<FlyyWalletData> flyyWalletDataList = flyyWalletModel.getFlyyWalletData();
            if (flyyWalletDataList != null && flyyWalletDataList.size() > 0) {
                llNoData.setVisibility(View.GONE);
                rvWallet.setAdapter(new FlyyAdapterWallet(context, flyyWalletDataList, flyyWalletModel.getActiveCurrency()));
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }

            List<FlyyReferralData> flyyReferralDataList = flyyWalletModel.getFlyyReferralData();
            // With no referrals the referral card is hidden. It is shown again once referrals
            // are stored.
            if (flyyReferralDataList != null && flyyReferralDataList.size() > 0) {
                cvReferrals.setVisibility(View.VISIBLE);
                rvReferrals.setAdapter(new AdapterReferralTextsFlyy(context, flyyReferralDataList));
            } else {
                cvReferrals.setVisibility(View.GONE);
            }
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_flyy_wallet);

        FlyyUIEvent flyyUIEvent = new FlyyUIEvent("wallet_screen_visited");
        flyyUIEvent.sendCallback();

        ((TextView) findViewById(R.id.title)).setText("Wallet");
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvWallet = findViewById(R.id.rv_wallet);
        llNoData = findViewById(R.id.ll_no_data_flyy);
        rvReferrals = findViewById(R.id.rv_referrals);
        referralHistory = findViewById(R.id.referral_history);
        cvReferrals = findViewById(R.id.cv_referrals);

        rvWallet.setNestedScrollingEnabled(false);
        // With padding p, the first row gets p above it and every row gets p below it, so
        // consecutive rows are p apart rather than 2p.
        rvWallet.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int padding = (int) getResources().getDimension(R.dimen.margin_card);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = padding;
                }
                outRect.bottom = padding;
            }
        });

        rvReferrals.setNestedScrollingEnabled(false);

        // Only when this returns true does the no-data button get its text, theme colour,
        // visibility and click action; otherwise it keeps its layout defaults.
        if (FlyyUtility.getShowWallet(context)) {
            FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.no_data_button));
            ((TextView) findViewById(R.id.no_data_message)).setText("Your Wallet is Empty!\nClick on the Offers and start Earning");
            ((TextView) findViewById(R.id.no_data_button)).setText("See Offers");

            ((TextView) findViewById(R.id.no_data_button)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.no_data_button)).setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intent = new Intent(context, FlyyOffersActivity.class);
                    // CLEAR_TOP: if an offers screen is already in the task, the activities above
                    // it, this one included, are finished and that instance is brought forward.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }

        referralHistory.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(context, FlyyReferralsActivity.class);
                startActivity(intent);
            }
        });

        // Renders the current model before the fetch so the screen is filled at once.
        setData();

        // Started after the views are bound, because onSuccess calls setData, which touches them.
        FlyyUtility.fetchWalletData(context, this);
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so handleMessage may update views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 231 signals that the stored wallet data was refreshed
                if (msg.what == 231) {
                    setData();
                }
            }
        };
        ownHandler = handler;
    }

    @Override
    public void onDestroy() {
        // Drops queued messages so setData cannot run on a destroyed instance.
        ownHandler.removeCallbacksAndMessages(null);
        // If a newer instance has already replaced the static handler, it is left in place for
        // that instance.
        if (handler == ownHandler) {
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(Response response) {
        setData();
    }

    @Override
    public void onFailure(Throwable throwable) {

    }
}
