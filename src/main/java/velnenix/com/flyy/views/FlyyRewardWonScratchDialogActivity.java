/*
 * Shows a scratch-card popup for a won reward. onCreate reads the "data" extra, installs a global
 * scratch listener on Flyy, then fetchScratchCardData looks up the reward by its reference number
 * through Retrofit. On a successful response with an offer that is not locked, the button text,
 * deeplink and offer are stored and FlyyUtility.openScratchDialog is called; otherwise the
 * activity finishes. When the card is scratched, the listener fills whichever text views are set
 * from the stored offer. onDestroy clears the listener, cancels the pending call and resets the
 * static shown flag.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jackpocket.scratchoff.ScratchoffController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyScratchCardListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyRewardWon;
import velnenix.com.flyy.model.FlyySingleScratchCardData;
import velnenix.com.flyy.model.FlyyUserOffer;

public class FlyyRewardWonScratchDialogActivity extends AppCompatActivity {

    /**
     * Static, so it is shared with other classes; it is true from opening the scratch dialog until
     * this activity is destroyed.
     */
    public static boolean scratchPopupShown = false;
    private double scratchedPercentage = 0;
    public TextView title,message,tvEarnedOn,tvRefNumber;
    public Context context = this;
    public FlyyUserOffer flyyUserOffer;
    public FlyyRewardWon popupData;
    public ScratchoffController controller;
    public AlertDialog alertDialog;
    /**
     * Kept so that onDestroy can cancel the request if the activity goes away before the response
     * arrives.
     */
    private Call<FlyySingleScratchCardData> scratchCardCall;
    public String buttonText, deeplink;
    public TextView actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        popupData = getIntent().getParcelableExtra("data");

        // Reveals the reward details once the card has been scratched
        Flyy.scratchCardListener = new FlyyScratchCardListener() {
            @Override
            public void onScratched(int percentage) {
                // Reads flyyUserOffer, which only the fetch response sets, so this relies on the
                // scratch happening after that response has arrived.
                if (title!=null)
                    title.setText(flyyUserOffer.getOfferMessage());
                if(message!=null) {
                    message.setVisibility(View.INVISIBLE);
                }
                if(tvRefNumber!=null) {
                    tvRefNumber.setText(String.format("Ref number: #%s", flyyUserOffer.getRef()));
                }
                if(tvEarnedOn!=null) {
                    tvEarnedOn.setText(String.format("Earned On: %s", FlyyUtility.getDateTimeForRewards(flyyUserOffer.getCreatedAt())));
                }
                if(actionButton!=null) {
                    // The action button is shown only when a non-empty button text came back, and
                    // it gets a click handler here only if the deeplink is also non-empty.
                    if(buttonText!=null && buttonText.length()>0) {
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(buttonText);
                        if(deeplink!=null && deeplink.length()>0) {
                            actionButton.setOnClickListener(new FlyyDebouncedOnClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    FlyyUtility.openDeeplinkWithWebView(context, deeplink);
                                    alertDialog.cancel();
                                }
                            });
                        }
                    }
                }
            }
        };

        fetchScratchCardData();
    }

    private void fetchScratchCardData() {
        // Without the intent extra there is no reference number to query, so the activity closes
        // immediately.
        if (popupData == null) {
            finish();
            return;
        }
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyySingleScratchCardData> registerUser = apiInterface.fetchRewardWithRef(popupData.getRefNum());
        scratchCardCall = registerUser;
        registerUser.enqueue(new Callback<FlyySingleScratchCardData>() {
            @Override
            public void onResponse(Call<FlyySingleScratchCardData> call, Response<FlyySingleScratchCardData> response) {
                if (response.isSuccessful()) {
                    FlyySingleScratchCardData data = response.body();
                    // Both the body and its offer must be present before any field is read.
                    if(data!=null && data.getFlyyUserOffer()!=null) {
                        buttonText = data.getButtonText();
                        deeplink = data.getDeeplink();
                        flyyUserOffer = data.getFlyyUserOffer();
                        // A locked offer ends the activity instead of showing the card.
                        if(popupData!=null && !flyyUserOffer.isLocked()) {
                            scratchPopupShown = true;
                            FlyyUtility.openScratchDialog(context,flyyUserOffer,null,null);
                        } else {
                            finish();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<FlyySingleScratchCardData> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the static listener drops the reference that Flyy holds to this activity
        // through the anonymous listener.
        Flyy.scratchCardListener=null;
        if (scratchCardCall != null) {
            scratchCardCall.cancel();
        }
        scratchPopupShown = false;
        super.onDestroy();
    }
}
