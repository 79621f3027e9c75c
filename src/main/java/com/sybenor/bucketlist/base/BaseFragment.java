package com.sybenor.bucketlist.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sybenor.bucketlist.utils.Utility;

/**
 * <p>The generic {@link BaseFragment} to all other sybenor fragments , implements the basic
 * functionality available to all fragments of a certain type of behaviour</p>
 */

public class BaseFragment extends Fragment implements BaseContract.BaseView, View.OnClickListener {

    /**
     * the activity context in which this fragment is attached
     */
    public Activity activity;

    /**
     * hides the loader and goes back if the activity is still alive.
     */
    public void goBack() {
        showLoader(false);
        // The back press is skipped unless the activity is reported alive. The loader is hidden
        // either way.
        if (Utility.isActivityAlive(activity)) activity.onBackPressed();
    }

    /**
     * sets the parent activity field
     *
     * @param savedInstanceState saved state of this fragment
     */
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so goBack and showLoader can reach the host. It stays null until onCreate has
        // run.
        activity = getActivity();
    }

    @CallSuper
    @Override
    public void fragIsVisible() {
    }

    @CallSuper
    @Override
    public void fragIsInvisible() {
        // A fragment that leaves view never keeps its loader on screen.
        showLoader(false);
    }

    @CallSuper
    @Override
    public void onClick(View view) {

    }

    /**
     * The host activity must implement SybenorEventListener or this cast throws. Event 106 carries
     * the show flag.
     */
    @CallSuper
    @Override
    public void showLoader(boolean shouldShow) {

        ((SybenorEventListener) activity).onEvent(106, shouldShow);
    }

    @CallSuper
    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
