package com.sybenor.bucketlist.base;

import android.view.View;

/**
 * Contract interfaces, one nested type each.
 */
public interface MainContract {

    /**
     * View contract that adds message display and response handling on top of BaseView.
     */
    interface IView extends BaseContract.BaseView {

        /**
         * @param msg message to show
         */
        void showMessage(String msg);


        /**
         * handles response as per request type
         *
         * @param eventType current request type
         * @param data current fetched data
         */
        void handleResponse(int eventType, Object data, boolean b);

        /**
         *
         * @param v clicked view
         */
        @Override
        void onClick(View v);
    }

    /**
     * Marker interface with no members.
     */
    interface IPresenter {

    }
}
