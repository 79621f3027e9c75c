package com.sybenor.bucketlist.profile.contract;

import android.view.View;

import com.sybenor.bucketlist.base.BaseContract;
import com.sybenor.bucketlist.models.server.BrandSummary;
import com.sybenor.bucketlist.models.server.ServerUser;

import java.util.ArrayList;

/**
 * Contract of the profile screens, one nested type each.
 */
public interface ProfileContract {

    /**
     * Presenter of the profile screens: the follow toggle and the signed-in and shown users.
     */
    interface IPresenter {
        void toggleFollow();

        ServerUser getLoggedInUser();

        ServerUser getUser();

        void saveCurrentUser(ServerUser currentUser);

        void updateUser(ServerUser user);
    }

    /**
     * View side of the profile screens. The edit screen and the two profile screens each answer
     * their own callbacks, so every callback has an empty default.
     */
    interface IView extends BaseContract.BaseView {
        default void showUserProfile(ServerUser user) {
        }

        default void resetProfileView() {
        }

        default void showStatusMessage(String message) {
        }

        default void showBrands(ArrayList<BrandSummary> brands) {
        }

        default void clearBrands() {
        }

        default void showUsername(String username) {
        }

        /**
         * Returns true while the screen holds edits that have not been saved.
         */
        default boolean hasPendingChanges() {
            return false;
        }

        default void refreshProfile() {
        }

        // The edit screen's callbacks: a saved profile, a message, an error, a retry.
        default void onProfileLoaded() {
        }

        default void showUser(ServerUser user) {
        }

        default void showEmptyView() {
        }

        default void showMessage(String message) {
        }

        default void showError(String message) {
        }

        default void showRetry() {
        }

        @Override
        void onClick(View view);
    }
}
