/*
 * Handles a tapped push notification: it reports a "clicked" event with the notification and offer
 * ids, then opens the notification's deeplink, or the host app's launch screen when there is none.
 * The activity then finishes straight away, with no layout of its own.
 */
package velnenix.com.flyy.views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyyDeeplinkHandlerActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing id extra is sent as 0.
        Flyy.sendNotificationDataToBackend(intent.getIntExtra("flyy_notification_id", 0), intent.getIntExtra("flyy_offer_id", 0), "clicked", "fcm");

        try {
            // A missing, null or empty deeplink falls back to the app's launch intent. If that
            // intent is null, startActivity throws and the catch below logs it.
            if (!intent.hasExtra("flyy_deeplink") || intent.getStringExtra("flyy_deeplink") == null || intent.getStringExtra("flyy_deeplink").length() <= 0) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(FlyyUtility.getAppPackage(FlyyDeeplinkHandlerActivity.this));
                startActivity(launchIntent);
            } else {
                FlyyUtility.openDeeplink(FlyyDeeplinkHandlerActivity.this, intent.getStringExtra("flyy_deeplink"));
            }
        } catch (Exception ex) {
            Log.d(Flyy.TAG, "onCreate: " + ex.getMessage());
        }
        // Runs even after a caught exception, so this screen never stays open.
        finish();

    }
}
