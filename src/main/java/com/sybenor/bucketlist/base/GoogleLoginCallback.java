/*
 * Routes login results from server callbacks to the rest of the app through one
 * SybenorEventListener, with the behaviour picked by kind at construction. Kinds 0 and 1 take a
 * ServerUser event and store it in a repository. They then push a profile built from the user to
 * CleverTap and Flyy and record a signup or login event. Finally they start token, interest and
 * navigation work and report 106 to the wrapped listener. Any other kind runs the Google sign-in
 * steps for MainActivity: it forwards event 125, or turns 124 into an email-login request that
 * carries the ID token.
 */
package com.sybenor.bucketlist.base;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sybenor.bucketlist.models.server.AuthResponse;
import com.sybenor.bucketlist.models.server.ServerUser;
import com.sybenor.bucketlist.utils.Analytics;
import com.sybenor.bucketlist.utils.ExceptionLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import velnenix.com.flyy.Flyy;

public final class GoogleLoginCallback implements SybenorEventListener {
    /**
     * Picks the branch in onEvent: 0 and 1 handle user events for a login repository, and every
     * other value runs the Google sign-in steps for MainActivity.
     */
    public final int kind;
    /**
     * This field and the next three hold different types for each kind and are cast in onEvent, so
     * a constructor call with mismatched types only fails, with ClassCastException, once an event
     * arrives.
     */
    public final Object arg3;
    public final Object arg2;
    public final Object arg1;
    public final Object target;

    public GoogleLoginCallback(Object target, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void onEvent(int event, Object object) {
        switch (this.kind) {
            case 0: {
                // The Facebook auth observer is not in the program; its repository is the target.
                Repository facebookRepository = (Repository) this.target;
                CleverTapAPI cleverTapAPI = (CleverTapAPI) this.arg1;
                AuthResponse authResponse = (AuthResponse) this.arg2;
                SybenorEventListener listener = (SybenorEventListener) this.arg3;
                Objects.requireNonNull(facebookRepository);
                // Kind 0 never looks at the event code, so every event's object must be a
                // ServerUser or this cast throws.
                ServerUser user = (ServerUser) object;
                // The user is saved first, and the profile map below is built from the same
                // object.
                facebookRepository.saveUser(user);
                HashMap<String, Object> map = new HashMap();
                map.put("Name", user.getDisplayName());
                map.put("Identity", user.getUserId());
                Flyy.setUser(user.getUserId());
                Flyy.setUsername(user.getDisplayName());
                // A null or empty email is stored as an empty string, so the Email key is present
                // either way; for example, getEmail() returning null gives Email = "".
                if (user.getEmail() != null && !user.getEmail().equals("")) {
                    map.put("Email", user.getEmail());
                } else {
                    map.put("Email", "");
                }
                if (user.getPhNumber() != null && !user.getPhNumber().equals("")) {
                    map.put("Phone", user.getPhNumber());
                } else {
                    map.put("Phone", "");
                }
                map.put("Gender", "");
                map.put("DOB", new Date());
                // Boxed flags for the four MSG- channels: push and the last one are on, email and
                // SMS are off. The off flag is also the payload of the final 106 event.
                Boolean off = false;
                Boolean on = true;
                map.put("MSG-email", off);
                map.put("MSG-push", on);
                map.put("MSG-sms", off);
                map.put("MSG-whatsapp", on);
                ArrayList stuff = new ArrayList();
                stuff.add("bag");
                stuff.add("shoes");
                map.put("MyStuff", stuff);

                String[] appsFrameworks = {"Jeans", "Perfume"};
                map.put("MyStuff", appsFrameworks);
                // The profile push is skipped when no CleverTap instance was passed, but the rest
                // of the flow still runs.
                if (cleverTapAPI != null) cleverTapAPI.pushProfile(map);

                // The new-user flag picks the event name: true gives SUCCESSFULLY_SIGNUP and false
                // gives SUCCESSFULLY_LOGIN, each tagged with the user ID and the sign-in source.
                if (authResponse.getData().getNewUser()) {
                    Analytics.trackEvent("SUCCESSFULLY_SIGNUP", user.getUserId(), "FACEBOOK");
                } else {
                    Analytics.trackEvent("SUCCESSFULLY_LOGIN", user.getUserId(), "FACEBOOK");
                }
                authResponse.getData().getNewUser();
                Objects.requireNonNull(facebookRepository);
                // These three repository calls run in this order before the listener is told, and
                // trackNavigation gets the same listener that receives 106.
                facebookRepository.fetchFcmToken();
                facebookRepository.uploadSelectedInterests();
                facebookRepository.trackNavigation(listener);
                // 106 with false goes to the wrapped listener only after the work above has been
                // started.
                listener.onEvent(106, off);
                break;
            }
            case 1: {
                // Same flow as kind 0, except the repository is reached through the observer's
                // repository field and the source tag is EMAIL.
                EmailLoginObserver emailObserver = (EmailLoginObserver) this.target;
                CleverTapAPI cleverTapAPI = (CleverTapAPI) this.arg1;
                AuthResponse authResponse = (AuthResponse) this.arg2;
                SybenorEventListener listener = (SybenorEventListener) this.arg3;
                // A failed summary request (131) goes on to the caller; only 127 carries the user.
                if (event != 127) {
                    // The event is passed on with the same code and payload, and nothing is saved.
                    listener.onEvent(event, object);
                    break;
                }
                Objects.requireNonNull(emailObserver);
                ServerUser user = (ServerUser) object;
                emailObserver.repository.saveUser(user);
                HashMap<String, Object> map = new HashMap();
                map.put("Name", user.getDisplayName());
                map.put("Identity", user.getUserId());
                Flyy.setUser(user.getUserId());
                Flyy.setUsername(user.getDisplayName());
                if (user.getEmail() != null && !user.getEmail().equals("")) {
                    map.put("Email", user.getEmail());
                } else {
                    map.put("Email", "");
                }
                if (user.getPhNumber() != null && !user.getPhNumber().equals("")) {
                    map.put("Phone", user.getPhNumber());
                } else {
                    map.put("Phone", "");
                }
                map.put("Gender", "");
                map.put("DOB", new Date());
                Boolean off = false;
                Boolean on = true;
                map.put("MSG-email", off);
                map.put("MSG-push", on);
                map.put("MSG-sms", off);
                map.put("MSG-whatsapp", on);
                ArrayList stuff = new ArrayList();
                stuff.add("bag");
                stuff.add("shoes");
                map.put("MyStuff", stuff);

                String[] appsFrameworks = {"Jeans", "Perfume"};
                map.put("MyStuff", appsFrameworks);
                // The default instance is null without a CleverTap account in the manifest.
                if (cleverTapAPI != null) cleverTapAPI.pushProfile(map);

                if (authResponse.getData().getNewUser()) {
                    Analytics.trackEvent("SUCCESSFULLY_SIGNUP", user.getUserId(), "EMAIL");
                } else {
                    Analytics.trackEvent("SUCCESSFULLY_LOGIN", user.getUserId(), "EMAIL");
                }
                authResponse.getData().getNewUser();
                Objects.requireNonNull(emailObserver.repository);
                emailObserver.repository.fetchFcmToken();
                emailObserver.repository.uploadSelectedInterests();
                emailObserver.repository.trackNavigation(listener);
                listener.onEvent(106, off);
                break;
            }
            default: {
                // Every kind other than 0 and 1 lands here: arg1 is the user passed on for event
                // 125, arg2 the login request body and arg3 the Google account.
                MainActivity mainActivity = (MainActivity) this.target;
                ServerUser user = (ServerUser) this.arg1;
                JSONObject jsonObject = (JSONObject) this.arg2;
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) this.arg3;
                Objects.requireNonNull(mainActivity);
                // Only codes 125 and 124 do anything; any other event is ignored.
                if (event == 125) {
                    // Event 125 is re-sent to the activity as event 3 with the user held in arg1,
                    // not with the event's own payload.
                    mainActivity.onEvent(3, user);
                } else if (event == 124) {
                    try {
                        // The same ID token goes under both keys of the shared jsonObject; if
                        // getIdToken returns null, JSONObject.put removes the key instead.
                        jsonObject.put("token", googleSignInAccount.getIdToken());
                        jsonObject.put("idToken", googleSignInAccount.getIdToken());
                        // The presenter is cast to MainPresenter to reach its repository, so it
                        // must be that class; the activity's own event listener is passed as the
                        // login callback.
                        MainContract.IPresenter presenter = mainActivity.getPresenter();
                        SybenorEventListener eventListener = mainActivity.getEventListener();
                        ((MainPresenter) presenter).getRepository().loginEmail(jsonObject, eventListener);
                    } catch (JSONException e) {
                        // On a JSON failure the error is logged under the activity's class and no
                        // login request is sent.
                        ExceptionLogger.forClass(mainActivity.getClass()).log(e);
                    }
                }
            }
        }
    }
}
