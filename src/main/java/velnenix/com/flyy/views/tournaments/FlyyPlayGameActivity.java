/*
 * Full-screen WebView screen that loads a game URL from the launching intent and closes itself
 * when the tournament's time runs out. onCreate reads the URL, remaining seconds and orientation,
 * and reports a screen-visit event. It then either finishes at once or starts a countdown and
 * loads the page. The countdown's onFinish and a double back press both end the screen, and
 * cancelTimer is shared by those paths and onDestroy so the timer is stopped however the screen
 * ends.
 */
package velnenix.com.flyy.views.tournaments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;

import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyPlayGameActivity extends FlyyBaseActivity {

    public Context context = this;
    public String url;
    public WebView webView;
    public long secondsRemaining;
    public CountDownTimer cTimer = null;
    public boolean isLandscape;
    /**
     * Holds the time of the last press that only showed the exit hint. It is zero until then, so
     * the first press always shows the hint.
     */
    public long backPressedTime; // used by onBackPressed()

    public void cancelTimer() {
        if (cTimer != null)
            cTimer.cancel();
    }

    /** {@inheritDoc} */
    @Override
    public void onBackPressed() {
        // A second press within 2000 ms leaves. For example, presses at t and t+1500 exit, while a
        // press at t+2500 only shows the hint again and restarts the window.
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            cancelTimer();
        } else {
            FlyyUtility.showToast(FlyyPlayGameActivity.this, "Press back again to Exit!");
            backPressedTime = System.currentTimeMillis();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
        // A destroyed screen must not keep its timer, which would hold it and later toast and
        // finish it.
        cancelTimer();
        super.onDestroy();
    }

    /** {@inheritDoc} */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        webView = new WebView(context);
        setContentView(webView);

        url = getIntent().getStringExtra("flyy_play_game_url");
        // The extra is read as an int and widened to long. When it is absent it is 0, which falls
        // under the 10-second check below and closes the screen.
        secondsRemaining = getIntent().getIntExtra("flyy_play_game_seconds_remaining", 0);
        isLandscape = getIntent().getBooleanExtra("flyy_game_is_landscape", false);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        FlyyUIEvent flyyUIEvent = new FlyyUIEvent(
                getIntent().getIntExtra("flyy_tournament_id", 0),
                "play_game_screen_visited");
        flyyUIEvent.sendCallback();

        // -100 means the game has no time limit
        if (secondsRemaining != -100 && secondsRemaining <= 10) {
            FlyyUtility.showToast(getApplicationContext(), "Tournament Has Ended!!");
            this.finish();
        } else {
            if (secondsRemaining != -100) {
                // The countdown ends 5 seconds before the reported time, e.g. 60 seconds remaining
                // gives a 55000 ms timer.
                startTimer((secondsRemaining - 5) * 1000);
            }
            if (url != null) {
                FlyyUtility.loadWebView(context,webView);
                webView.loadUrl(url);
            } else {
                FlyyUtility.showToast(getApplicationContext(), "Nothing to Open");
            }
        }
    }

    public void startTimer(long millisInFuture) {
        // The timer ticks every second but does nothing per tick; only its end acts.
        cTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                cancelTimer();
                FlyyUtility.showToast(getApplicationContext(), "Tournament Has Ended!!");
                finish();
            }
        };

        cTimer.start();


    }

}
