/*
 * Handles a click on the profile screen, with the action fixed by an integer code given at
 * construction. On each click it switches on that code and works through the fragment's fields as
 * they stand at that moment. Depending on the code it goes back, fires numbered events through the
 * fragment's eventListener or the host activity cast to SybenorEventListener, logs analytics keyed
 * on profile or contributor ids, and hides the options sheet or report menu. Codes 0, 8 and 9 do
 * nothing, and any code outside 0 to 9 takes the default branch.
 */
package com.sybenor.bucketlist.profile;

import android.view.View;

import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.server.ServerUserSummary;
import com.sybenor.bucketlist.utils.Analytics;

public final class ProfileClickListener implements View.OnClickListener {

    /**
     * Picks the switch branch; for example 10 or -1 both run the default branch.
     */
    public final int action;

    /**
     * Read only inside onClick, so values such as viewModel.userSummary are the ones held at click
     * time, not when the listener was built.
     */
    public final ProfileFragment fragment;

    public ProfileClickListener(final ProfileFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        switch (this.action) {
            case 0:
                // no action
                break;
            case 1:
                fragment.goBack();
                break;
            case 2:
                // Two events in a fixed order; the second carries a two-element array whose
                // summary slot may be null.
                fragment.eventListener.onEvent(106, Boolean.TRUE);
                fragment.eventListener.onEvent(171, new Object[]{fragment.shareData, fragment.viewModel.userSummary});
                break;
            case 3:
                // Analytics is logged before the activity event, and only then is 5 passed to
                // optionsSheet.setState.
                Analytics.trackEvent("CLICK_LOGOUT", "PROFILE", fragment.viewModel.profileId);
                ((SybenorEventListener) fragment.activity).onEvent(149, null);
                fragment.optionsSheet.setState(5);
                break;
            case 4:
                Analytics.trackEvent("CLICK_EDIT", "PROFILE", fragment.viewModel.profileId);
                ((SybenorEventListener) fragment.activity).onEvent(135, fragment.profileDetails);
                fragment.optionsSheet.setState(5);
                break;
            case 5:
                Analytics.trackEvent("CLICK_ORDERS", "PROFILE", fragment.viewModel.profileId);
                ((SybenorEventListener) fragment.activity).onEvent(248, null);
                break;
            case 6:
                // Sends the same event and payload as case 4, without analytics and with the sheet
                // call first.
                fragment.optionsSheet.setState(5);
                ((SybenorEventListener) fragment.activity).onEvent(135, fragment.profileDetails);
                break;
            case 7:
                // Share analytics runs only when tracking is enabled, but the share events below
                // are sent either way.
                if (fragment.viewModel.preferences.isTrackingEnabled()) {
                    ServerUserSummary summary;
                    // With a current user present but userSummary null, control goes to the else
                    // branch, which also finds the summary null and logs nothing.
                    if (fragment.viewModel.getCurrentUser() != null && (summary = fragment.viewModel.userSummary) != null) {
                        // If both ids are not present, no event is logged, and the else branch is
                        // not tried either.
                        if (summary.getContributorId() != null && fragment.viewModel.getCurrentUser().getUserId() != null) {
                            Analytics.trackEvent("SHARE_PROFILE", "PROFILE", fragment.viewModel.userSummary.getContributorId(),
                                    fragment.viewModel.getCurrentUser().getUserId());
                        }
                    } else {
                        summary = fragment.viewModel.userSummary;
                        if (summary != null && summary.getContributorId() != null) {
                            Analytics.trackEvent("SHARE_PROFILE", "PROFILE", fragment.viewModel.userSummary.getContributorId());
                        }
                    }
                }
                fragment.eventListener.onEvent(106, Boolean.TRUE);
                fragment.eventListener.onEvent(171, new Object[]{fragment.shareData, fragment.viewModel.userSummary});
                break;
            case 8:
                // no action
                break;
            case 9:
                // no action
                break;
            default:
                ((SybenorEventListener) fragment.getActivity()).onEvent(9, null);
                if (fragment.viewModel.userSummary != null && fragment.viewModel.getCurrentUser() != null) {
                    Analytics.trackEvent("CLICK_REPORT_USER", "PROFILE", fragment.viewModel.userSummary.getContributorId(),
                            fragment.viewModel.getCurrentUser().getUserId());
                } else if (fragment.viewModel.userSummary != null) {
                    Analytics.trackEvent("CLICK_REPORT_USER", "PROFILE", fragment.viewModel.userSummary.getContributorId());
                }
                // The report menu is hidden on every default click, whether or not analytics ran.
                fragment.reportMenu.setVisibility(View.GONE);
        }
    }
}
