/*
 * Turns a stored Truecaller profile into a JSON login request when an event arrives, and sends it
 * through the presenter's repository with postLogin, passing along the listener given at
 * construction to receive the result.
 */
package com.sybenor.bucketlist.base;

import com.truecaller.android.sdk.TrueProfile;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class TruecallerLoginCallback implements SybenorEventListener {
  public final TrueProfile trueProfile;
  public final MainPresenter presenter;
  public final SybenorEventListener listener;

  public TruecallerLoginCallback(MainPresenter presenter, TrueProfile trueProfile,
      SybenorEventListener listener) {
    this.presenter = presenter;
    this.trueProfile = trueProfile;
    this.listener = listener;
  }

  @Override
  public final void onEvent(final int event, final Object eventData) {
    // Event 131 sends nothing; event 124 sends the profile's access token as idToken, and every
    // other event sends its payload instead, with all other fields the same.
    if (event != 131) {
      JSONObject data = new JSONObject();
      if (event == 124) {
        try {
          data.put("mobile", trueProfile.phoneNumber);
          data.put("idToken", trueProfile.accessToken);
          data.put("countryCode", trueProfile.countryCode);
          data.put("trueSignature", trueProfile.signature);
          data.put("trueSignatureAlgo", trueProfile.signatureAlgorithm);
          data.put("email", trueProfile.email);
          // The name joins first and last names with a space; a null part appears as the text
          // null, as Java string concatenation gives.
          data.put("name", trueProfile.firstName + " " + trueProfile.lastName);
          MediaType jsonType = MediaType.get("application/json; charset=utf-8");
          RequestBody body = RequestBody.create(data.toString(), jsonType);
          presenter.getRepository().postLogin(body, listener);
        } catch (JSONException je) {
          // On a JSONException the stack trace is printed and no request is sent, so the listener
          // gets nothing from this event.
          je.printStackTrace();
        }
      } else {
        try {

          data.put("mobile", trueProfile.phoneNumber);
          data.put("idToken", trueProfile.payload);
          data.put("email", trueProfile.email);
          data.put("trueSignature", trueProfile.signature);
          data.put("trueSignatureAlgo", trueProfile.signatureAlgorithm);
          data.put("countryCode", trueProfile.countryCode);
          data.put("name", trueProfile.firstName + " " + trueProfile.lastName);
          MediaType jsonType = MediaType.get("application/json; charset=utf-8");
          RequestBody body = RequestBody.create(data.toString(), jsonType);
          presenter.getRepository().postLogin(body, listener);
        } catch (JSONException je) {
          je.printStackTrace();
        }
      }
    }
  }
}
