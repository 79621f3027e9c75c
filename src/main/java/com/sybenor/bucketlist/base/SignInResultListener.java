/*
 * Handles the result of a sign-in step as a SybenorEventListener, with kind choosing among three
 * flows that share the same six fields. Kind 0 and any kind other than 1 expect the event data to
 * be the signed-in ServerUser: they save it, hand a profile map to the CleverTapAPI instance and
 * set the Flyy user, and record signup or login analytics. They then ask the repository to fetch
 * the FCM token, upload interests and track navigation before hiding the loader. Kind 1 reacts to
 * event codes instead, either forwarding a stored user or posting a registration request. The
 * fields change type with kind, so each branch casts them to what its constructor stored.
 */
package com.sybenor.bucketlist.base;

import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.AccessToken;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.apiManager.ApiRepository;
import com.sybenor.bucketlist.models.server.AuthResponse;
import com.sybenor.bucketlist.models.server.ServerUser;
import com.sybenor.bucketlist.utils.Analytics;
import com.sybenor.bucketlist.utils.ExceptionLogger;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import velnenix.com.flyy.Flyy;

public final class SignInResultListener implements SybenorEventListener {
  /**
   * Selects the branch in onEvent: 0 is the NUMBER_LOGIN flow, 1 the flow built by the second
   * constructor, and any other value the GOOGLE flow.
   */
  public final int kind;
  public final Object source;
  public final SybenorEventListener listener;
  /**
   * For kind 0 and the GOOGLE flow, api holds a CleverTapAPI and extra an AuthResponse; for kind
   * 1, api holds the ServerUser and extra the Facebook AccessToken.
   */
  public final Object api;
  public final JSONObject json;
  public final Object extra;

  /**
   * Used for kind 0 and the GOOGLE flow; source must be the Repository$10 or Repository$9 that the
   * chosen branch casts it to, or onEvent throws ClassCastException.
   */
  public SignInResultListener(final DisposableSingleObserver source, JSONObject json, CleverTapAPI api, AuthResponse extra, SybenorEventListener listener, int kind) {
    this.kind = kind;
    this.source = source;
    this.json = json;
    this.api = api;
    this.extra = extra;
    this.listener = listener;
  }

  @Override
  public final void onEvent(final int which, final Object whom) {
    switch(kind) {
      case 0: {
        Repository$10 observer = (Repository$10) source;
        JSONObject json = this.json;
        CleverTapAPI api = (CleverTapAPI)this.api;
        AuthResponse extra = (AuthResponse)this.extra;
        SybenorEventListener listener = this.listener;
        // The event code is ignored in this branch, and whom must be a ServerUser.
        ServerUser sUser = (ServerUser)whom;
        observer.repository.saveUser(sUser);
        HashMap<String, Object> profileUpdate = new HashMap<>();
        profileUpdate.put("Name", sUser.getDisplayName());
        profileUpdate.put("Identity", sUser.getUserId());
        profileUpdate.put("Email", "");
        Flyy.setUser(sUser.getUserId());
        Flyy.setUsername(sUser.getDisplayName());
        try {
          // A missing mobile key makes getString throw, and the empty catch leaves Phone out of
          // the map; a present but empty value stores an empty Phone.
          if (json.getString("mobile") != null && !json.getString("mobile").equals("")) {
            profileUpdate.put("Phone", json.getString("mobile"));
          } else {
            profileUpdate.put("Phone", "");
          }
        } catch (Exception e) {
        }
        profileUpdate.put("Gender", "");
        profileUpdate.put("DOB", new Date());
        profileUpdate.put("MSG-email", false);
        profileUpdate.put("MSG-push", true);
        profileUpdate.put("MSG-sms", false);
        profileUpdate.put("MSG-whatsapp", true);
        ArrayList favArray = new ArrayList();
        favArray.add("bag");
        favArray.add("shoes");
        profileUpdate.put("MyStuff", favArray);
        profileUpdate.put("MyStuff", new String[]{"Jeans", "Perfume"});
        // The profile reaches CleverTap only when an instance was passed; the steps after this run
        // either way.
        if (api != null) api.o(profileUpdate);
        // The new-user flag picks the event: a new account records SUCCESSFULLY_SIGNUP, otherwise
        // SUCCESSFULLY_LOGIN, both with NUMBER_LOGIN.
        if (extra.getData().getNewUser()) {
          Analytics.trackEvent("SUCCESSFULLY_SIGNUP", sUser.getUserId(), "NUMBER_LOGIN");
        } else {
          Analytics.trackEvent("SUCCESSFULLY_LOGIN", sUser.getUserId(), "NUMBER_LOGIN");
        }
        extra.getData().getNewUser();
        observer.repository.fetchFcmToken();
        observer.repository.uploadSelectedInterests();
        observer.repository.trackNavigation(listener);
        // Sends event 106 with false, the same call BaseFragment.showLoader(false) makes, after
        // the repository calls above have been started.
        listener.onEvent(106, false);
        break;
      }
      case 1: {
        Repository$8 observer = (Repository$8)this.source;
        SybenorEventListener listener = this.listener;
        ServerUser user = (ServerUser)this.api;
        JSONObject body = this.json;
        AccessToken accessToken = (AccessToken)this.extra;
        // Only codes 125 and 124 are handled and any other code does nothing; 125 hides the loader
        // and forwards the stored user as event 3.
        if (which == 125) {
          listener.onEvent(106, false);
          listener.onEvent(3, user);
        } else if (which == 124) {
          try {
            // The same access token value goes into the body under both token and idToken before
            // the body is sent as JSON.
            body.put("token", accessToken.e);
            body.put("idToken", accessToken.e);
            RequestBody requestBody = RequestBody.create(body.toString(), MediaType.f.a("application/json; charset=utf-8"));
            Repository repository = observer.repository;
            try {
              // The request's Single is wrapped with the scheduler from AndroidSchedulers and
              // given a Repository$11, built from the same repository and listener, as its
              // observer; errors while setting this up are logged under Repository.
              Single single = ApiRepository.apiService.addAllTypeUser(requestBody).e(Schedulers.b);
              Scheduler scheduler = AndroidSchedulers.a();
              new SingleObserveOn<>(single, scheduler).b(new Repository$11(repository, listener));
            } catch (Exception e) {
              ExceptionLogger.forClass(Repository.class).logException(e);
            }
          } catch (JSONException je) {
            // A JSONException from put shows its message in a toast on the application context and
            // is logged; no request is sent.
            Toast.makeText(Repository.appContext, "Inside = " + je.getMessage(), 0).show();
            ExceptionLogger.forClass(observer.getClass()).logException(je);
          }
        }
        break;
      }
      default: {
        Repository$9 observer = (Repository$9)this.source;
        JSONObject json = this.json;
        CleverTapAPI api = (CleverTapAPI)this.api;
        AuthResponse extra = (AuthResponse)this.extra;
        SybenorEventListener listener = this.listener;
        ServerUser sUser = (ServerUser)whom;
        observer.repository.saveUser(sUser);
        HashMap<String, Object> profileUpdate = new HashMap<>();
        profileUpdate.put("Name", sUser.getDisplayName());
        profileUpdate.put("Identity", sUser.getUserId());
        Flyy.setUser(sUser.getUserId());
        Flyy.setUsername(sUser.getDisplayName());
        try {
          // As with mobile in kind 0, a missing email key leaves Email out of the map, and an
          // empty value stores an empty Email.
          if (json.getString("email") != null && !json.getString("email").equals("")) {
            profileUpdate.put("Email", json.getString("email"));
          } else {
            profileUpdate.put("Email", "");
          }
        } catch (Exception e) {
        }
        profileUpdate.put("Phone", "");
        profileUpdate.put("Gender", "");
        profileUpdate.put("DOB", new Date());
        profileUpdate.put("MSG-email", false);
        profileUpdate.put("MSG-push", true);
        profileUpdate.put("MSG-sms", false);
        profileUpdate.put("MSG-whatsapp", true);
        ArrayList favArray = new ArrayList();
        favArray.add("bag");
        favArray.add("shoes");
        profileUpdate.put("MyStuff", favArray);
        profileUpdate.put("MyStuff", new String[]{"Jeans", "Perfume"});
        if (api != null) api.o(profileUpdate);
        if (extra.getData().getNewUser()) {
          Analytics.trackEvent("SUCCESSFULLY_SIGNUP", sUser.getUserId(), "GOOGLE");
        } else {
          Analytics.trackEvent("SUCCESSFULLY_LOGIN", sUser.getUserId(), "GOOGLE");
        }
        extra.getData().getNewUser();
        // Unlike kind 0, this flow also records a LOGIN_RESPONSE event carrying the localized
        // login success text.
        Analytics.trackEvent("LOGIN_RESPONSE", "GOOGLE_LOGIN", Repository.appContext.getResources().getString(R.string.login_success));
        observer.repository.fetchFcmToken();
        observer.repository.uploadSelectedInterests();
        observer.repository.trackNavigation(listener);
        listener.onEvent(106, false);
      }
    }

  }

  /**
   * Always builds kind 1, so choosing between the two constructors fixes the flow.
   */
  public SignInResultListener(Repository$8 source, SybenorEventListener listener, ServerUser api, JSONObject json, AccessToken extra) {
    this.kind = 1;
    this.source = source;
    this.listener = listener;
    this.api = api;
    this.json = json;
    this.extra = extra;
  }
}
