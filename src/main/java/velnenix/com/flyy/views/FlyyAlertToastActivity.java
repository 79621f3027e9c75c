/*
 * Shows a short message anchored to the bottom of the screen with one button, and closes itself
 * after a delay. Title, button text, deeplink and duration come from intent extras; missing or
 * empty strings keep the field defaults. The button opens the deeplink in a web view and then
 * closes the screen, and both the back key and the button cancel the pending auto-close before
 * finishing.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyyAlertToastActivity extends AppCompatActivity {
    public Context context = this;
    public LinearLayout llToast;
    public TextView alertboxMessage, alertboxButton;
    public Handler myHandler;
    public Runnable runnable;
    /**
     * Milliseconds before the auto-close runnable finishes the activity; FLYY_TOAST_DURATION
     * overrides it.
     */
    public int EXIT_DELAY = 3000;
    public String title = "You've WON a Scratch Card!";
    public String button_text = "View";
    public String deeplink = "flyy://apps/flyy_rewards";

    @Override
    public void onBackPressed() {
        // Removes the pending finish so it does not run after the activity has already closed.
        myHandler.removeCallbacks(runnable);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_alert_toast);

        llToast = findViewById(R.id.ll_toast);
        alertboxMessage = findViewById(R.id.alertbox_message);
        alertboxButton = findViewById(R.id.alertbox_button);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String flyyTitle = extras.getString("FLYY_TOAST_TITLE");
            if (flyyTitle != null && flyyTitle.length() > 0) {
                title = flyyTitle;
            }
            String flyyButton = extras.getString("FLYY_TOAST_BUTTON_TEXT");
            if (flyyButton != null && flyyButton.length() > 0) {
                button_text = flyyButton;
            }
            String flyyDeeplink = extras.getString("FLYY_TOAST_DEEPLINK");
            if (flyyDeeplink != null && flyyDeeplink.length() > 0) {
                deeplink = flyyDeeplink;
            }
            // A missing key keeps the current value of 3000.
            EXIT_DELAY = extras.getInt("FLYY_TOAST_DURATION", EXIT_DELAY);
        }

        alertboxMessage.setText(title);
        alertboxButton.setText(button_text);

        alertboxButton.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (deeplink != null && deeplink.length() > 0) {
                    FlyyUtility.openDeeplinkWithWebView(context, deeplink);
                    // Closes through onBackPressed so the pending auto-close is removed as well.
                    onBackPressed();
                }
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Stretches the window to full width and pins it to the bottom of the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        // Created without a Looper, so it posts to the looper of the thread running onCreate.
        myHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        myHandler.postDelayed(runnable, EXIT_DELAY);
    }
}
