package com.sybenor.bucketlist.base;

import android.view.View;

/**
 * Contract interfaces, one nested type each.
 */
public interface BaseContract {

    /**
     * Callbacks that every fragment view implements: visibility changes, clicks and the loader.
     */
    interface BaseView {

        void fragIsVisible();

        void fragIsInvisible();

        /**
         * @param view clicked view
         */
        void onClick(View view);

        /**
         * Shows or hides the loader.
         *
         * @param shouldShow true to show loader , false otherwise
         */
        void showLoader(boolean shouldShow);

    }
}
