/*
 * Declares repository contracts. Main is what a repository offers its screens: three flags and
 * their checks, pending ids, request sending that takes a SybenorEventListener, session and cache
 * clearing, Facebook login and the current user. FCM declares no methods.
 */
package com.sybenor.bucketlist.base;

import android.app.Activity;
import android.content.Context;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.sybenor.bucketlist.models.server.EventResponse;
import com.sybenor.bucketlist.models.server.ServerUser;
import java.util.HashMap;
import java.util.List;
import okhttp3.RequestBody;

/**
 * Contract interfaces, one nested type each.
 */
public interface RepoContract {

    interface Main {

        String resolveString(Context context, String className);

        /**
         * The three flag setters take a boxed Boolean, so a caller may pass null; what null means
         * is up to the implementation.
         */
        void setFirstFlag(Boolean isValid);

        void setSecondFlag(Boolean isValid);

        void setThirdFlag(Boolean isValid);

        Boolean isFlagSet();

        Boolean isCachedFlag();

        Boolean isSyncPending();

        List<String> getPendingIds();

        void deleteById(String id);

        void setBusy(boolean isBusy);

        /**
         * Both take an okhttp3 RequestBody the caller has already built, plus the listener that is
         * handed to the implementation.
         */
        void uploadRequest(RequestBody requestBody, SybenorEventListener listener);

        void sendRequest(RequestBody requestBody, SybenorEventListener listener);

        void storeEventResponse(EventResponse eventResponse);

        void clearSession();

        void clearCache(Context context);

        void refresh();

        void setActivity(Activity activity);

        void registerFacebookCallback(CallbackManager callbackManager, Activity activity);

        void loginWithFacebook(AccessToken accessToken, SybenorEventListener listener);

        ServerUser getCurrentUser();

        void setCurrentUser(ServerUser user);

        void loadCurrentUser(SybenorEventListener listener);

        /**
         * The sign-up values go in as a map keyed by parameter name.
         */
        void submitParams(HashMap<String, Object> signUpParams, SybenorEventListener listener);
    }

    interface FCM {
    }
}
