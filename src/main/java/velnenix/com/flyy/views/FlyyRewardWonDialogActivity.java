/*
 * Hosts the reward-won popup: onCreate reads the parcelable "data" extra and hands it to
 * FlyyUtility.showRewardWonPopup, or finishes at once when it is absent.
 */
package velnenix.com.flyy.views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyRewardWon;

public class FlyyRewardWonDialogActivity extends AppCompatActivity {

    /**
     * Static, so it is shared across instances; it is true from showing the popup until onDestroy.
     */
    public static boolean popupShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlyyRewardWon popupData = getIntent().getParcelableExtra("data");
        if (popupData != null) {
            popupShown = true;
            FlyyUtility.showRewardWonPopup(this,popupData);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        popupShown = false;
        super.onDestroy();
    }
}
