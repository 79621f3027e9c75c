/*
 * Reads a notification's id, title, message, big image, deeplink and offer id from the launching
 * intent and passes them, along with this activity, to FlyyUtility.handleAction.
 */
package velnenix.com.flyy.views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyyDialogActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int notificationId = getIntent().getIntExtra("flyy_notification_id", 0);
        String flyyTitle = getIntent().getStringExtra("flyy_notification_title");
        String flyyMessage = getIntent().getStringExtra("flyy_notification_message");
        String flyyBigImage = getIntent().getStringExtra("flyy_notification_big_image");
        String flyyDeeplink = getIntent().getStringExtra("flyy_notification_deeplink");
        // Both int extras default to 0 when absent; the string extras above are null when absent.
        Integer offerId = getIntent().getIntExtra("flyy_offer_id",0);

       FlyyUtility.handleAction(this,notificationId,flyyTitle,flyyMessage,flyyBigImage,flyyDeeplink,offerId);
    }
}
