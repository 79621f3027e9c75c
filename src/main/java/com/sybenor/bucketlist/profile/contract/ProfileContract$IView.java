package com.sybenor.bucketlist.profile.contract;

import android.view.View;

import com.sybenor.bucketlist.base.BaseContract.BaseView;
import com.sybenor.bucketlist.models.server.BrandSummary;
import com.sybenor.bucketlist.models.server.ServerUser;

import java.util.ArrayList;

/**
 * View side of the profile screen.
 */
public interface ProfileContract$IView extends BaseContract.BaseView {
    void showUserProfile(ServerUser user);
    void resetProfileView();
    void showStatusMessage(String message);
    void showBrands(ArrayList<BrandSummary> brands);
    void clearBrands();
    void showUsername(String username);
    /**
     * Returns true while the screen holds edits that have not been saved.
     */
    boolean hasPendingChanges();
    void refreshProfile();

    @Override
    void onClick(View view);
}
