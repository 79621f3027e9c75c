/*
 * Click listener for the SDK disclaimer that holds an activity and an action number. Depending on
 * that number, onClick either passes the activity to SdkUtils.a or opens the disclaimer URL string
 * resource in whichever app handles ACTION_VIEW for it.
 */
package app.sdk.click;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.truecaller.android.sdk.R;
import com.truecaller.android.sdk.SdkUtils;

import java.lang.ref.WeakReference;

public final class DisclaimerClickListener implements View.OnClickListener {
    // 0 hands the activity to SdkUtils, anything else opens the disclaimer URL
    public final int action;
    public final Activity activity;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                SdkUtils.a(activity);
                break;
            default:
                WeakReference<ViewGroup> viewGroupRef = SdkUtils.a;
                // startActivity throws ActivityNotFoundException when no app can handle the view
                // intent, and nothing here catches it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string
                        .sdk_disclaimer_url))));
                break;
        }
    }

    public DisclaimerClickListener(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
