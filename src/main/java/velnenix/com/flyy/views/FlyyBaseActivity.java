/*
 * Common parent for the SDK's screens. It closes itself when the SDK's stored app info is missing,
 * records each open screen's class name on a stack, and applies the theme colours once the layout
 * is set. When the last tracked screen is destroyed, it sends a flyy_sdk_closed event and calls
 * the host's closed listener if one is registered.
 */
package velnenix.com.flyy.views;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyySDKClosedListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyActivityManager;
import velnenix.com.flyy.model.FlyyUIEvent;

public class FlyyBaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not end this method, so the class name is still pushed here and popped in
        // onDestroy, which keeps the stack balanced.
        if (FlyyUtility.getAppInfoFromSP(this) == null) {
            Log.e(Flyy.TAG, "SDK not initialized");
            finish();
        }

        FlyyActivityManager.getActivityManager().pushActivity(this.getClass().getName());

    }

    @Override
    public void onDestroy() {
        FlyyActivityManager.getActivityManager().popActivity();
        // The pop comes first, so an empty stack after this screen means no SDK screen remains
        // open.
        if (FlyyActivityManager.getActivityManager().currentActivity() == null) {
            FlyyUIEvent callback = new FlyyUIEvent("flyy_sdk_closed");
            callback.sendCallback();


            FlyySDKClosedListener flyySDKClosedListener = Flyy.flyySDKClosedListener;
            if (flyySDKClosedListener != null)
                flyySDKClosedListener.onSDKClosed();
        }

        super.onDestroy();

    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs in onPostCreate, after the subclass's onCreate has called setContentView, so these
        // ids can be looked up in its layout.
        FlyyUtility.setStatusbarColor(getWindow());
        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_below_appbar));
    }

}
