/*
 * Exposes the SDK's static entry points. init checks its arguments, stores the partner token,
 * environment, package, app version, icon and two device ids in default shared preferences,
 * creates a notification channel, reads the install referrer on first run and registers a
 * foreground hook that refreshes app info. User identity and event calls build WorkManager
 * requests that need a network connection, and the event paths fall back to direct Retrofit calls
 * when queueing throws. Many of these calls share one static OnFlyyTaskComplete slot, which a
 * later call overwrites. The rest open SDK screens through intents, fetch counts and profile data
 * through Retrofit callbacks, and cache theme, referral and share values in preferences. Event,
 * user and theme methods read the static context that init sets, so init must run before them.
 */
package velnenix.com.flyy;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.customview.FlyyAdvancedCheckinResp;
import velnenix.com.flyy.customview.FlyyCheckInViewOfferStatus;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyAppLifecycleHandler;
import velnenix.com.flyy.helpers.FlyyEncryptedHeaderString;
import velnenix.com.flyy.helpers.FlyyFetchAdvancedCheckinDataListener;
import velnenix.com.flyy.helpers.FlyyFetchLeaderboardDataListner;
import velnenix.com.flyy.helpers.FlyyFetchOffersCountListener;
import velnenix.com.flyy.helpers.FlyyFetchReferrerDetailsListener;
import velnenix.com.flyy.helpers.FlyyFetchScratchCardCountListener;
import velnenix.com.flyy.helpers.FlyyFetchWalletDataListener;
import velnenix.com.flyy.helpers.FlyyLifecycleDelegate;
import velnenix.com.flyy.helpers.FlyyReferralCountFetchedListener;
import velnenix.com.flyy.helpers.FlyyReferralDataFetchedListener;
import velnenix.com.flyy.helpers.FlyyReferrerDataListener;
import velnenix.com.flyy.helpers.FlyyReferrerReceivedListener;
import velnenix.com.flyy.helpers.FlyySDKClosedListener;
import velnenix.com.flyy.helpers.FlyyScratchCardListener;
import velnenix.com.flyy.helpers.FlyyTrackingAPIClient;
import velnenix.com.flyy.helpers.FlyyUIEventsListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.FlyyVerifyReferralCode;
import velnenix.com.flyy.helpers.OnFlyyLoginUserListener;
import velnenix.com.flyy.helpers.OnFlyyTaskComplete;
import velnenix.com.flyy.model.FlyyColor;
import velnenix.com.flyy.model.FlyyEvent;
import velnenix.com.flyy.model.FlyyRedemptionDetails;
import velnenix.com.flyy.model.FlyyReferralCode;
import velnenix.com.flyy.model.FlyyRewardWon;
import velnenix.com.flyy.model.externals.FlyyFetchData;
import velnenix.com.flyy.model.externals.FlyyScrachCardCount;
import velnenix.com.flyy.views.FlyyActivityReferAndEarn;
import velnenix.com.flyy.views.FlyyAlertToastActivity;
import velnenix.com.flyy.views.FlyyAllTransactionActivity;
import velnenix.com.flyy.views.FlyyChallengesActivity;
import velnenix.com.flyy.views.FlyyCheckinActivity;
import velnenix.com.flyy.views.FlyyCustomInviteAndEarnActivity;
import velnenix.com.flyy.views.FlyyGiftCardsActivity;
import velnenix.com.flyy.views.FlyyInviteAndEarnActivity;
import velnenix.com.flyy.views.FlyyInviteEarnDetailsActivity;
import velnenix.com.flyy.views.FlyyOffersActivity;
import velnenix.com.flyy.views.FlyyRedemptionActivity;
import velnenix.com.flyy.views.FlyyReferralsActivity;
import velnenix.com.flyy.views.FlyyRewardWonDialogActivity;
import velnenix.com.flyy.views.FlyyRewardWonScratchDialogActivity;
import velnenix.com.flyy.views.FlyyRewardsActivity;
import velnenix.com.flyy.views.FlyySpinTheWheelActivity;
import velnenix.com.flyy.views.FlyyStampsActivity;
import velnenix.com.flyy.views.FlyyWalletActivity;
import velnenix.com.flyy.views.quiz.FlyyAllQuizActivity;
import velnenix.com.flyy.views.quiz.FlyyBonanzaContestActivity;
import velnenix.com.flyy.views.quiz.FlyyHistoryListActivity;
import velnenix.com.flyy.views.quiz.FlyyQuizLeaderBoardActivity;
import velnenix.com.flyy.views.raffle.FlyyRaffleActivity;
import velnenix.com.flyy.views.scratch.FlyyWinRewardsAndGiftsActivity;
import velnenix.com.flyy.views.tournaments.FlyyTournamentActivity;
import velnenix.com.flyy.views.tournaments.FlyyTournamentHistoryActivity;
import velnenix.com.flyy.views.tournaments.FlyyTournamentListActivity;
import velnenix.com.flyy.workers.FlyyAddUserToSegmentWorker;
import velnenix.com.flyy.workers.FlyyAppInfoWorker;
import velnenix.com.flyy.workers.FlyyNotificationDataWorker;
import velnenix.com.flyy.workers.FlyySendEventWorker;
import velnenix.com.flyy.workers.FlyySendExtraEventWorker;
import velnenix.com.flyy.workers.FlyySetUserDataWorker;
import velnenix.com.flyy.workers.FlyySetUserWorker;

public class Flyy {

    public static final String END_IN = "end_in";
    public static final String START_IN = "start_in";
    public static final String IS_CANCELED = "is_cancel";
    public static final String IS_LIVE = "is_live";
    public static final String TOTAL_SCORE = "total_score";
    public static final String BANNER = "banner";
    public static final String TIME_SCORE = "time_score";
    public static final String QUESTION_SCORE = "question_score";
    public static final String CORRECT_ANSWERS = "correct_answers";
    public static final String TOTAL_QUESTIONS = "total_questions";
    public static final String GAME_IDS = "game_ids";
    public static final String RAFFLE_ID = "raffle_id";
    public static final String RAFFLE_TITLE = "raffle_title";
    public static final String GAME_TITLE = "game_title";
    public static final String GAME_ID = "game_id";
    /**
     * Preference key under which storeShareUrlInSP writes the share URL; nothing in this class
     * reads it back.
     */
    private static final String SP_SHARE_LINK = "sp_share_link";
    public static final int TIME_INTERVAL = 5000;
    public static FlyyScratchCardListener scratchCardListener;
    /**
     * Single listener slot shared by every overload that takes an OnFlyyTaskComplete. Each such
     * call overwrites it, so only the listener from the latest call can fire.
     * sendEventWithoutWorker clears it after one successful non-identity event, but the worker
     * paths leave it set.
     */
    public static OnFlyyTaskComplete taskComplete;
    /**
     * Set by the four-argument init before the main init runs, so the install referrer callback
     * can find it. It stays null when the plain init is used.
     */
    public static FlyyReferrerDataListener referrerDataListener = null;
    public static FlyyCheckInViewOfferStatus flyyCheckInViewOfferStatus;
    /**
     * Stays -1 until init accepts STAGE (0) or PRODUCTION (1). init rejects MOCK (2) and any other
     * value and leaves this field unchanged.
     */
    public static int CURR_ENV = -1;
    public static int MOCK = 2;
    public static int PRODUCTION = 1;
    public static int STAGE = 0;
    public static boolean sendUIEventsCallback;
    /**
     * Holds the request most recently built by setUserData. Each call replaces it, whether or not
     * the request was enqueued.
     */
    public static OneTimeWorkRequest setUserDataWorkRequest;
    public static FlyySDKClosedListener flyySDKClosedListener;
    public static FlyyUIEventsListener flyyUIEventsListener;
    /**
     * Set only by initWithReferrerReceivedCallback. The install referrer callback and the
     * disconnect handler report to it when it is non-null.
     */
    public static FlyyReferrerReceivedListener referrerReceivedListener = null;
    public static String TAG = "Flyy SDK";
    /**
     * Assigned only by a successful init. init casts it to Application to register lifecycle
     * callbacks, so callers must pass the application context.
     */
    public static Context context;
    public static String partner_token;
    public static String ext_uid;
    public static String user_token;
    public static OnFlyyLoginUserListener loggedIn;
    public static String app_package;
    public static String appPackageForDeeplink;
    public static int icon;
    public static String segmentId;
    /**
     * Stays null until setKYCStatus stores a value. The null default is kept apart from an
     * explicit false.
     */
    public static Boolean isKYCCompleted = null;
    public static String kycDeeplink = null;
    /**
     * Default shared preferences. init, logout and saveBgTheme assign it. The user and token
     * setters skip writing their ids while it is still null, but they still send their events.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * An event key found in this list is sent with its internal flag set to true, both as the
     * worker's is_internal input and as the isSDK argument of the direct API client. Any other key
     * is sent with false.
     */
    private static String[] sdkEvents = {"set_new_user", "set_user", "install", "app_foreground", "app_background", "checkin_button_clicked", "invite_button_clicked", "invite_details_screen_view", "offers_screen_open", "offers_screen_closed"};
    /**
     * Last value passed to setReferrerCode. getReferrerCode does not read this field; it reads the
     * copy saved in preferences.
     */
    public static String referralCode = null;
    /**
     * Written together with primaryColorDark by setThemeColor. The persisted copies in preferences
     * are written at the same time.
     */
    private static String primaryColor = null;
    private static String primaryColorDark = null;
    public static String AC_TYPE_BANK = "bank";
    public static String AC_TYPE_UPI = "upi";



    // begin events methods

    private static void setUserData(String key, String value) {
        // The worker input names the profile field in _for and its new content in value. For
        // example, setUsername("asha") sends _for=user_name and value=asha.
        Data data = new Data.Builder()
                .putString("_for", key)
                .putString("value", value)
                .build();


        // The work waits until a network connection is available instead of failing while offline.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        setUserDataWorkRequest = new OneTimeWorkRequest.Builder(FlyySetUserDataWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        // The request is queued only once FlyyUtility has stored app info. Before that, the
        // request is built and kept in the field but never reaches WorkManager.
        if (FlyyUtility.getAppInfoFromSP(context) != null && setUserDataWorkRequest != null) {
            FlyyUtility.getWorkManager(context).enqueue(setUserDataWorkRequest);
        }
    }

    /**
     * A null or empty name is ignored without any log or callback.
     */
    public static void setUsername(String username) {
        if (username != null && username.length() > 0) {
            setUserData("user_name", username);
        }
    }

    /**
     * The listener is stored only when the name is valid. An invalid call leaves any earlier
     * listener in place.
     */
    public static void setUsername(String username, OnFlyyTaskComplete taskListener) {
        if (username != null && username.length() > 0) {
            Flyy.taskComplete = taskListener;

            setUserData("user_name", username);
        }
    }

    /**
     * Same flow as setUsername, but writes the display_name field instead of user_name.
     */
    public static void setDisplayName(String username) {
        if (username != null && username.length() > 0) {
            setUserData("display_name", username);
        }
    }

    /**
     * The listener is stored only for a non-empty name, as with the other setters that take a
     * listener.
     */
    public static void setDisplayName(String username, OnFlyyTaskComplete taskListener) {
        if (username != null && username.length() > 0) {
            Flyy.taskComplete = taskListener;
            setUserData("display_name", username);
        }
    }

    /**
     * Plain alias that delegates to setUsername, so it follows the same empty-input rule.
     */
    public static void updateUsername(String username) {
        setUsername(username);
    }

    public static void updateUsername(String username, OnFlyyTaskComplete taskListener) {
        setUsername(username, taskListener);
    }

    /**
     * A null or empty number is ignored. Otherwise the value goes through the same
     * network-constrained setUserData worker.
     */
    public static void setContactNumber(String number) {
        if (number != null && number.length() > 0) {
            setUserData("contact_number", number);
        }
    }

    /**
     * Stores the listener and queues the contact_number update only when the number is non-empty.
     */
    public static void setContactNumber(String number, OnFlyyTaskComplete taskListener) {
        if (number != null && number.length() > 0) {
            Flyy.taskComplete = taskListener;
            setUserData("contact_number", number);
        }
    }

    /**
     * Redemption details live in a static field of FlyyRedemptionActivity. When details already
     * exist, only the UPI id and account type change, so earlier bank fields are kept alongside
     * the new UPI default.
     */
    public static void setUPI(String upi_id) {
        if (FlyyRedemptionActivity.flyyRedeemData == null) {
            FlyyRedemptionActivity.flyyRedeemData = new FlyyRedemptionDetails(AC_TYPE_UPI, null, null, null, upi_id);
        } else {
            FlyyRedemptionActivity.flyyRedeemData.setUpi_id(upi_id);
            FlyyRedemptionActivity.flyyRedeemData.setAc_type(AC_TYPE_UPI);
        }
    }

    /**
     * Mirrors setUPI. On an existing object it overwrites the account number, IFSC and name and
     * switches the type to bank, but it keeps any UPI id already set.
     */
    public static void setBankDetails(String acc_no, String ifsc, String beneficiary_name) {
        if (FlyyRedemptionActivity.flyyRedeemData == null) {
            FlyyRedemptionActivity.flyyRedeemData = new FlyyRedemptionDetails(AC_TYPE_BANK, acc_no, ifsc, beneficiary_name, null);
        } else {
            FlyyRedemptionActivity.flyyRedeemData.setNumber(acc_no);
            FlyyRedemptionActivity.flyyRedeemData.setIfsc(ifsc);
            FlyyRedemptionActivity.flyyRedeemData.setName(beneficiary_name);
            FlyyRedemptionActivity.flyyRedeemData.setAc_type(AC_TYPE_BANK);
        }
    }

    /**
     * Unlike setUPI and setBankDetails, this replaces the whole details object. Any type other
     * than the two AC_TYPE constants only logs an error and leaves the current details untouched.
     */
    public static void setRedemptionDetails(String default_ac_type, String account_number, String ifsc_code, String beneficiary_name, String upi_id) {
        if (!default_ac_type.equals(AC_TYPE_BANK) && !default_ac_type.equals(AC_TYPE_UPI)) {
            Log.e(TAG, "setRedemptionDetails: Please select default_ac_type from available options. [Flyy.AC_TYPE_BANK, Flyy.AC_TYPE_UPI]");
        } else {
            FlyyRedemptionActivity.flyyRedeemData = new FlyyRedemptionDetails(default_ac_type, account_number, ifsc_code, beneficiary_name, upi_id);
        }
    }

    /**
     * The context must be an Activity because it is cast. The dialog is kept in
     * FlyyUtility.progresDialog so hideLoader can dismiss it later. A null context shows nothing.
     */
    public static void showLoader(Context context) {
        if (context != null) {

            Activity activity = (Activity) context;
            // A dialog is shown only on a live activity, since showing one on a finishing or
            // destroyed activity's window fails.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                FlyyUtility.progresDialog = new Dialog(context);
                View myView = LayoutInflater.from(context).inflate(R.layout.progress_bar_dialog, null, false);
                FlyyUtility.progresDialog.setContentView(myView);
                // Not cancelable, so the user cannot dismiss it with back. It stays up until
                // hideLoader is called.
                FlyyUtility.progresDialog.setCancelable(false);
                FlyyUtility.progresDialog.show();
            }
        }
    }

    /**
     * Only the dialog from the most recent showLoader call is tracked. An earlier dialog whose
     * reference was overwritten is not closed here.
     */
    public static void hideLoader() {
        if (FlyyUtility.progresDialog != null && FlyyUtility.progresDialog.isShowing()) {
            FlyyUtility.progresDialog.cancel();
        }
    }

    /**
     * Hands the list straight to FlyyColor, which holds it for later use.
     */
    public static void setConfettiColors(List<FlyyColor> colors) {
        FlyyColor.setColorList(colors);
    }

    public static void showPopup(Context context, int popup_type, String title, String description, String image_url, String button_text, int duration) {
        FlyyUtility.handleAction(context, popup_type, title, description, image_url, button_text, duration);
    }

    /**
     * Validates in order: context and a non-empty token first, then the environment. Only after
     * both pass does it overwrite static state. For example, init(ctx, "tok", 2) logs and returns
     * with CURR_ENV still -1.
     */
    public static void init(Context context, String partner_token, int environement) {

        if (context == null || partner_token == null || partner_token.length() == 0) {
            Log.e(TAG, "init failed, please provide all the data.");
            return;
        }

        if (environement == STAGE || environement == PRODUCTION) {
            CURR_ENV = environement;
            FlyyUtility.setCurrentEnvironment(context, environement);
        } else {
            Log.e(TAG, "init failed, please set valid environment.");
            return;
        }

        // Stored before any helper below runs, because getDeviceId, createNotificationChannel and
        // the referrer code all read the static context.
        Flyy.context = context;

        // initialise app package name
        if (Flyy.app_package == null || Flyy.app_package.length() == 0) {
            // Only filled when unset or empty, so a value from setPackageName called before init
            // is kept.
            Flyy.app_package = context.getPackageName();
        }

        // Only a null value is replaced here, unlike app_package, so setDeeplinkPackage called
        // before init wins.
        if (Flyy.appPackageForDeeplink == null){
            Flyy.appPackageForDeeplink = context.getPackageName();
        }


        Flyy.partner_token = partner_token;

        // Must be assigned before getDeviceId runs, because that method writes through this field.
        Flyy.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("_flyy_partner_token", Flyy.partner_token);
        editor.putString("_flyy_app_package", Flyy.app_package);
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // API 28 and later provide the long version code. Older releases only have the
            // deprecated int field, which is widened here.
            long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pInfo.getLongVersionCode() : pInfo.versionCode;
            String versionName = pInfo.versionName;
            editor.putLong("_flyy_app_version_code", versionCode);
            editor.putString("_flyy_app_version_name", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package cannot be found, a version code of 0 and an empty version name are
            // saved, so the keys always exist after init.
            editor.putLong("_flyy_app_version_code", 0L);
            editor.putString("_flyy_app_version_name", "");
            e.printStackTrace();
        }
        editor.putInt("_flyy_app_icon", context.getApplicationInfo().icon);
        // apply writes the editor asynchronously. The same editor object is reused below for the
        // first-run flag.
        editor.apply();

        FlyyUtility.clearDataOnce(context, "_flyy_app_info_data");

        // The launcher icon resource id is also kept in memory; the same value was just persisted
        // under _flyy_app_icon.
        Flyy.icon = context.getApplicationInfo().icon;

        // Runs after the preferences above are set up. It writes its ids with commit, so they are
        // on disk before the referrer lookup or any worker starts.
        getDeviceId();

        createNotificationChannel();

        FirebaseApp.initializeApp(context);

        // The default of true makes the first init after a fresh install take this branch. The
        // flag is cleared before the connection starts, so a failed or unsupported lookup is not
        // retried on later launches.
        if (sharedPreferences.getBoolean(FlyyUtility.FLYY_IS_FIRST_TIME, true)) {
            editor.putBoolean(FlyyUtility.FLYY_IS_FIRST_TIME, false);
            editor.apply();

            // The referrer connection is asynchronous. Its results reach the app only through the
            // two listener fields and the install event.
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            try {
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                // The referrer string is saved with setReferrerCode before the
                                // install event is sent, so later identity calls can attach it.
                                String referralCode = response.getInstallReferrer();
                                Flyy.setReferrerCode(referralCode);
                                sendEvent("install", referralCode);
                                if (Flyy.referrerReceivedListener != null) {
                                    // At least three "~" parts mark a referrer carrying a code.
                                    // For example, "ABC~x~payload" reports (true, "ABC"), while
                                    // "utm_source=play" reports (false, the whole string). A null
                                    // referrer reports (false, null).
                                    if (referralCode != null && referralCode.split("~").length >= 3) {
                                        Flyy.referrerReceivedListener.onReferrerReceived(true, referralCode.split("~")[0]);
                                    } else {
                                        Flyy.referrerReceivedListener.onReferrerReceived(false, referralCode);
                                    }
                                }

                                if (Flyy.referrerDataListener != null) {
                                    // Starts as an empty array, so the listener still gets one
                                    // call even when the referrer is null.
                                    String[] referralCodeWithData = new String[0];
                                    if (referralCode != null) {
                                        referralCodeWithData = referralCode.split("~");
                                        if (referralCodeWithData.length >= 3) {
                                            // Only the third part is passed as data. For
                                            // "ABC~x~payload" that is "payload"; any parts after
                                            // the third are reported only through the full array.
                                            String data = referralCodeWithData[2];
                                            Flyy.referrerDataListener.onReferrerDataReceived(data);
                                        }
                                    }
                                    // Called once whenever a data listener is set, with every part
                                    // of the split string or an empty array.
                                    Flyy.referrerDataListener.onReferralCodeWithDataReceived(referralCodeWithData);
                                }
                                // A RemoteException calls no listener; the connection is
                                // ended after the switch in every case.
                            } catch (RemoteException e) {
                                Log.d(TAG, "onInstallReferrerSetupFinished: " + e.getMessage());
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            // A failed lookup reports false with an empty string rather than null,
                            // so listeners can tell it apart from a null referrer.
                            if (Flyy.referrerReceivedListener != null) {
                                Flyy.referrerReceivedListener.onReferrerReceived(false, "");
                            }
                            // API not available on the current Play Store app.
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            if (Flyy.referrerReceivedListener != null) {
                                Flyy.referrerReceivedListener.onReferrerReceived(false, "");
                            }
                            // Connection couldn't be established.
                            break;
                    }
                    // Runs after every response code, including unlisted ones and the
                    // RemoteException path, so the connection is always closed after setup
                    // finishes.
                    referrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // A disconnect is reported the same way as a failed lookup.
                    if (Flyy.referrerReceivedListener != null) {
                        Flyy.referrerReceivedListener.onReferrerReceived(false, "");
                    }
                }
            });

        }

        // Each time the app returns to the foreground, app info is refreshed through checkAppInfo,
        // but only after some identity call has set ext_uid.
        FlyyLifecycleDelegate delegate = new FlyyLifecycleDelegate() {
            @Override
            public void onAppForeground(Activity activity) {
                // ext_uid is only in memory, so this check stays false after a process restart
                // until loginUser or a setUser variant runs again.
                if (Flyy.ext_uid != null) {
                    checkAppInfo();
                }
            }

            @Override
            public void onAppBackground() {
            }
        };

        // One handler serves as both activity and component callbacks. Both casts need the
        // Application instance, and any other Context type fails here with a ClassCastException.
        FlyyAppLifecycleHandler flyyAppLifecycleHandler = new FlyyAppLifecycleHandler(delegate);
        ((Application) context).registerActivityLifecycleCallbacks(flyyAppLifecycleHandler);
        ((Application) context).registerComponentCallbacks(flyyAppLifecycleHandler);


    }

    private static void getDeviceId() {

        // Each Build field contributes the last digit of its length. For example, a 13-character
        // BOARD adds "3" and a 7-character BRAND adds "7". The twelve digits are followed by the
        // Android ID.
        String deviceId =
                "" + Build.BOARD.length() % 10
                        + Build.BRAND.length() % 10
                        + Build.DEVICE.length() % 10
                        + Build.DISPLAY.length() % 10
                        + Build.HOST.length() % 10
                        + Build.ID.length() % 10
                        + Build.MANUFACTURER.length() % 10
                        + Build.MODEL.length() % 10
                        + Build.PRODUCT.length() % 10
                        + Build.TAGS.length() % 10
                        + Build.TYPE.length() % 10
                        + Build.USER.length() % 10
                        + FlyyUtility.getAndroidID(context);

        // nameUUIDFromBytes gives a name-based (MD5, version 3) UUID, so the same inputs produce
        // the same id on every launch.
        String final_device_id = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();

        // Built from the same twelve digits but without the Android ID. It therefore depends only
        // on build properties and can match across devices that share them.
        String sub_device_id =
                "" + Build.BOARD.length() % 10
                        + Build.BRAND.length() % 10
                        + Build.DEVICE.length() % 10
                        + Build.DISPLAY.length() % 10
                        + Build.HOST.length() % 10
                        + Build.ID.length() % 10
                        + Build.MANUFACTURER.length() % 10
                        + Build.MODEL.length() % 10
                        + Build.PRODUCT.length() % 10
                        + Build.TAGS.length() % 10
                        + Build.TYPE.length() % 10
                        + Build.USER.length() % 10;

        String final_sub_device_id = UUID.nameUUIDFromBytes(sub_device_id.getBytes()).toString();

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("_flyy_device_id", final_device_id);
        editor.putString("_flyy_sub_device_id", final_sub_device_id);

        // commit writes synchronously, so both ids are on disk before init continues.
        editor.commit();


    }

    private static void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The app package becomes both the channel id and its visible name.
            // setNotificationChannelData reuses this id to rename the same channel.
            CharSequence name = FlyyUtility.getAppPackage(context);
            String description = "show notification from data";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(name.toString(), name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Stores the listener first, so the worker or the direct fallback can report completion to it.
     */
    public static void sendEvent(String key, String value, OnFlyyTaskComplete taskListener) {
        Flyy.taskComplete = taskListener;
        sendEvent(key, value);
    }

    /**
     * Cancels any unfinished work queued under the same key, then queues the new event as unique
     * work named after that key. If any step throws, the event is sent directly instead.
     */
    private static void sendEventFromWorker(String key, String value) {
        // Sending events from worker
        try {
            WorkManager workManager = FlyyUtility.getWorkManager(context);
            ListenableFuture<List<WorkInfo>> statuses = workManager.getWorkInfosForUniqueWork(key);

            // Future.get blocks the calling thread until WorkManager returns the work list.
            List<WorkInfo> workInfos = statuses.get();
            Log.d("count", workInfos.size() + "-" + key);

            // cancel pending or running work of the same event before queueing it again
            for (WorkInfo workInfo : workInfos) {
                WorkInfo.State workState = workInfo.getState();
                if (workState == WorkInfo.State.RUNNING || workState == WorkInfo.State.ENQUEUED) {
                    // The whole unique chain for the key is cancelled. Cancelled work counts as
                    // finished, so the KEEP policy below enqueues the new request instead of
                    // discarding it.
                    FlyyUtility.getWorkManager(context).cancelUniqueWork(key);
                }
            }

            // The key is compared with the internal event list, so callers cannot set is_internal
            // themselves.
            List<String> list = Arrays.asList(sdkEvents);
            boolean isSDK = list.contains(key);

            Data data = new Data.Builder()
                    .putString("key", key)
                    .putString("value", value)
                    .putBoolean("is_internal", isSDK)
                    .build();

            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FlyySendEventWorker.class)
                    .setConstraints(constraints)
                    .addTag(key)
                    .setInputData(data)
                    .setInitialDelay(0, TimeUnit.MINUTES)
                    .build();

            // KEEP only ignores the new request while unfinished work exists under this name. The
            // cancel loop above has already cleared that work, so the latest value is the one
            // sent.
            WorkContinuation continuation = FlyyUtility.getWorkManager(context).beginUniqueWork(
                    key,
                    ExistingWorkPolicy.KEEP,
                    request
            );
            continuation.enqueue();
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is the direct Retrofit call, so an event is still sent when WorkManager
            // cannot be queried or queued.
            sendEventWithoutWorker(key, value);
        }
    }


    /**
     * Direct Retrofit path, used only when queueing the worker fails. A null context drops the
     * event without a callback.
     */
    private static void sendEventWithoutWorker(String key, String value) {

        if (context == null) return;
        FlyyEvent user = new FlyyEvent(key, value);

        List<String> list = Arrays.asList(sdkEvents);
        boolean isSDK = list.contains(key);

        FlyyAPIClient.getClient(context, key, value, isSDK).create(FlyyAPIInterface.class).send_event(user).enqueue(new Callback<FlyyEvent>() {
            @Override
            public void onResponse(Call<FlyyEvent> call, Response<FlyyEvent> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        FlyyEvent fpResp = response.body();
                        if (fpResp.isSuccess()) {
                            // Identity events do not call the listener. They start an app-info
                            // refresh instead, and taskComplete stays set for whatever that
                            // refresh reports to.
                            if (Arrays.asList("set_user", "set_new_user", "set_token", "set_new_token").contains(key)) {
                                checkAppInfo();
                            } else if (taskComplete != null) {
                                taskComplete.onComplete();
                                // Cleared after one call, so a later event cannot fire the same
                                // listener twice.
                                taskComplete = null;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyEvent> call, Throwable t) {
                // Network failures are only logged. The listener is not told, so it stays stored
                // until another call replaces it.
                t.printStackTrace();
            }
        });
    }

    /**
     * Every sendEvent overload ends here or in sendEventFromWorker, so all events get the same
     * cancel-then-queue handling per key.
     */
    public static void sendEvent(String key, String value) {
        sendEventFromWorker(key, value);
    }

    public static void checkAppInfo() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Queued as plain work with no unique name. Each call adds another request, for example
        // one for every foreground transition.
        OneTimeWorkRequest appInfoWorkRequest = new OneTimeWorkRequest.Builder(FlyyAppInfoWorker.class)
                .setConstraints(constraints)
                .build();

        FlyyUtility.getWorkManager(context).enqueue(appInfoWorkRequest);

    }

    public static void sendNotificationClicked(int notification_id, int offer_id, String source) {
        // Only "fcm" and "inapp" are accepted. Any other source, including null, is logged and
        // nothing is sent.
        if (Arrays.asList("fcm", "inapp").contains(source)) {
            sendNotificationDataToBackend(notification_id, offer_id, "clicked", source);
        } else {
            Log.e(TAG, "Source must be either 'fcm' or 'inapp'");
        }
    }

    public static void sendNotificationReceived(int notification_id, int offer_id) {
        // Received events bypass the source check and always carry an empty source string.
        sendNotificationDataToBackend(notification_id, offer_id, "received", "");
    }

    public static void sendNotificationDataToBackend(int notification_id, int offer_id, String event, String source) {
        // All four values go to the worker as input, and the request waits for a network
        // connection like the other workers.
        Data data = new Data.Builder()
                .putInt("flyy_notification_id", notification_id)
                .putString("flyy_notification_event_type", event)
                .putString("flyy_event_source", source)
                .putInt("flyy_offer_id", offer_id)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FlyyNotificationDataWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        FlyyUtility.getWorkManager(context).enqueue(request);
    }

    /**
     * Plain enqueue with no unique name or tag, so repeated calls each queue their own request.
     */
    public static void addUserToSegment(String segmentTitle, String segmentTag) {

        Data data = new Data.Builder()
                .putString("flyy_segment_title", segmentTitle)
                .putString("flyy_segment_key", segmentTag)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FlyyAddUserToSegmentWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        FlyyUtility.getWorkManager(context).enqueue(request);

    }

    private static void sendExtraEventFromWorker(String name, String value) {
        // Without a context the event is not sent, but a stored listener is still called. It is
        // not cleared here, unlike in sendEventWithoutWorker.
        if (context == null) {
            Log.e(TAG, "sendExtraEventFromWorker: Context is null");
            if (Flyy.taskComplete != null) {
                Flyy.taskComplete.onComplete();
            }
            return;
        }

        try {
            Data data = new Data.Builder()
                    .putString("key", name)
                    .putString("value", value)
                    .build();

            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            // Uses a different worker than sendEvent, and no earlier work is cancelled. With KEEP,
            // a second trackEvent under the same name is dropped while the first is still pending.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FlyySendExtraEventWorker.class)
                    .setConstraints(constraints)
                    .addTag(name)
                    .setInputData(data)
                    .setInitialDelay(0, TimeUnit.MINUTES)
                    .build();

            WorkContinuation continuation = FlyyUtility.getWorkManager(context).beginUniqueWork(
                    name,
                    ExistingWorkPolicy.KEEP,
                    request
            );
            continuation.enqueue();
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the worker class's static send method, so the event is still attempted
            // directly.
            FlyySendExtraEventWorker.sendExtraEvent(context, name, value);
        }
    }

    /**
     * The listener shares the taskComplete slot with sendEvent and the setters, so overlapping
     * calls replace each other's listener.
     */
    public static void trackEvent(String name, String value, OnFlyyTaskComplete taskListener) {
        Flyy.taskComplete = taskListener;
        sendExtraEventFromWorker(name, value);
    }

    // end events methods


    // begin user add methods

    public static void loginUser(String ext_user_id, String user_name) {
        loginUser(ext_user_id, user_name, null);
    }

    /**
     * The listener is stored before validation. With a null or empty id no login happens, but the
     * Firebase token and tracking calls at the end still run.
     */
    public static void loginUser(String ext_user_id, String user_name, OnFlyyLoginUserListener listener) {
        Flyy.loggedIn = listener;
        if (ext_user_id != null && ext_user_id.length() > 0) {
            Flyy.ext_uid = ext_user_id;
            // When the id and the stored user name both match the saved values, ignoring case, no
            // login request is made. The listener is told of success at once and only app info is
            // refreshed.
            if (ext_user_id.equalsIgnoreCase(FlyyUtility.getExtUid(context)) && FlyyUtility.getUserName(context).equalsIgnoreCase(user_name)) {
                checkAppInfo();
                if (Flyy.loggedIn != null) {
                    Flyy.loggedIn.onLoginSuccess(ext_user_id, user_name);
                }
            } else {
                // The stored referrer code is passed only when it is non-empty; otherwise null is
                // sent, so an empty string never reaches the login call.
                if (getReferrerCode() != null && getReferrerCode().length() > 0) {
                    FlyyUtility.loginUser(context, ext_user_id, user_name, getReferrerCode());
                } else {
                    FlyyUtility.loginUser(context, ext_user_id, user_name, null);
                }
            }
        }

        // These run on every call, whether or not the login branch above ran.
        FlyyUtility.sendFirebaseToken(context);
        FlyyTrackingAPIClient.track(context);
    }

    /**
     * Only these four preference entries are cleared; putString with null removes a key. Static
     * fields such as ext_uid, partner_token and taskComplete keep their in-memory values.
     */
    public static void logout(Context context) {
        if (context != null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("_flyy_user_id", null);
            editor.putString("flyy_user_name", null);
            editor.putString("_flyy_partner_token", null);
            editor.putString("_flyy_app_package", null);
            editor.apply();
        }

    }

    public static void setNewUser(String ext_user_id) {
        // A null or empty id does nothing; no event is sent.
        if (ext_user_id != null && ext_user_id.length() > 0) {
            Flyy.ext_uid = ext_user_id;
            // The id is persisted only when init has already assigned the preferences; otherwise
            // it lives only in ext_uid.
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("_flyy_user_id", Flyy.ext_uid);
                editor.apply();
            }
            // With a stored referral code, the event value becomes a JSON object holding ext_uid
            // and referral_code, sent through the JSONObject overload. Otherwise the bare id
            // string is sent.
            if (FlyyUtility.getFlyyReferralCode(context) != null && FlyyUtility.getFlyyReferralCode(context).length() > 0) {
                try {
                    JSONObject value = new JSONObject();
                    value.put("ext_uid", ext_user_id);
                    value.put("referral_code", FlyyUtility.getFlyyReferralCode(context));
                    sendEvent("set_new_user", value);
                } catch (JSONException e) {
                    // A JSONException is only printed, so in that case no set_new_user event is
                    // sent.
                    e.printStackTrace();
                }
            } else {
                sendEvent("set_new_user", ext_user_id);
            }
        }
    }

    /**
     * The listener is set only when the id is valid. The id check is repeated inside the
     * one-argument setNewUser.
     */
    public static void setNewUser(String ext_user_id, OnFlyyTaskComplete taskListener) {
        if (ext_user_id != null && ext_user_id.length() > 0) {
            Flyy.taskComplete = taskListener;
            setNewUser(ext_user_id);
        }
    }

    public static void setNewUser(String ext_user_id, String segment_id) {
        if (ext_user_id != null && ext_user_id.length() > 0) {
            // segmentId is kept in the static field until another call replaces it. It is not
            // cleared after the event is sent.
            Flyy.segmentId = segment_id;
            setNewUser(ext_user_id);
        }
    }

    /**
     * Sets both the listener and segmentId before delegating, so the event started below can see
     * both.
     */
    public static void setNewUser(String ext_user_id, String segment_id, OnFlyyTaskComplete taskListener) {
        if (ext_user_id != null && ext_user_id.length() > 0) {
            Flyy.taskComplete = taskListener;
            Flyy.segmentId = segment_id;
            setNewUser(ext_user_id);
        }
    }

    /**
     * Same flow as setNewUser, but for a token: it persists _flyy_user_token and sends
     * set_new_token, as JSON when a referral code is stored.
     */
    public static void setNewUserToken(String user_token) {
        if (user_token != null && user_token.length() > 0) {
            Flyy.user_token = user_token;
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("_flyy_user_token", Flyy.user_token);
                editor.apply();
            }
            if (FlyyUtility.getFlyyReferralCode(context) != null && FlyyUtility.getFlyyReferralCode(context).length() > 0) {
                try {
                    JSONObject value = new JSONObject();
                    value.put("user_token", user_token);
                    value.put("referral_code", FlyyUtility.getFlyyReferralCode(context));
                    sendEvent("set_new_token", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The bare token is sent as the event value when no referral code is stored.
                sendEvent("set_new_token", user_token);
            }
        }
    }

    /**
     * Stores the listener only for a non-empty token, then delegates to the one-argument form.
     */
    public static void setNewUserToken(String user_token, OnFlyyTaskComplete taskListener) {
        if (user_token != null && user_token.length() > 0) {
            Flyy.taskComplete = taskListener;
            setNewUserToken(user_token);
        }
    }

    /**
     * Records segmentId before delegating, so it is already set when the event is queued.
     */
    public static void setNewUserToken(String user_token, String segment_id) {
        if (user_token != null && user_token.length() > 0) {
            Flyy.segmentId = segment_id;
            setNewUserToken(user_token);
        }
    }

    public static void setNewUserToken(String user_token, String segment_id, OnFlyyTaskComplete taskListener) {
        if (user_token != null && user_token.length() > 0) {
            Flyy.taskComplete = taskListener;
            Flyy.segmentId = segment_id;
            setNewUserToken(user_token);
        }
    }

    /**
     * Unlike setNewUser, this always sends the bare id, even when a referral code is stored.
     */
    public static void setUser(String ext_user_id) {
        if (ext_user_id != null && ext_user_id.length() > 0) {
            Flyy.ext_uid = ext_user_id;
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("_flyy_user_id", Flyy.ext_uid);
                editor.apply();
            }
            sendEvent("set_user", ext_user_id);
        }
    }

    /**
     * The listener is stored only for a valid id, matching the other setUser overloads.
     */
    public static void setUser(String ext_user_id, OnFlyyTaskComplete taskListener) {
        if (ext_user_id != null && ext_user_id.length() > 0) {
            Flyy.taskComplete = taskListener;
            setUser(ext_user_id);
        }
    }

    public static void setUser(String ext_user_id, String segment_id) {
        if (ext_user_id != null && ext_user_id.length() > 0) {
            Flyy.segmentId = segment_id;
            setUser(ext_user_id);
        }
    }

    /**
     * Sets the listener and segmentId, then delegates to the one-argument setUser.
     */
    public static void setUser(String ext_user_id, String segment_id, OnFlyyTaskComplete taskListener) {
        if (ext_user_id != null && ext_user_id.length() > 0) {
            Flyy.taskComplete = taskListener;
            Flyy.segmentId = segment_id;
            setUser(ext_user_id);
        }
    }

    /**
     * The listener is stored even for an empty id, unlike the other overloads. With fromWorker
     * false this path behaves like setUser(id).
     */
    public static void setUser(String ext_user_id, boolean fromWorker, OnFlyyTaskComplete taskListener) {
        Flyy.taskComplete = taskListener;
        if (fromWorker) {
            setUser(ext_user_id, fromWorker);
        } else {
            setUser(ext_user_id);
        }
    }

    /**
     * With fromWorker true the id goes to FlyySetUserWorker along with the stored referral code.
     * Otherwise it goes through the one-argument setUser, which repeats the check and the
     * preference write.
     */
    public static void setUser(String ext_user_id, boolean fromWorker) {
        if (ext_user_id != null && ext_user_id.length() > 0) {
            Flyy.ext_uid = ext_user_id;
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("_flyy_user_id", Flyy.ext_uid);
                editor.apply();
            }
            if (fromWorker) {
                setUserIdInWorker(ext_user_id, FlyyUtility.getFlyyReferralCode(context));
            } else {
                setUser(ext_user_id);
            }
        }
    }

    /**
     * Uses the fixed unique name "set_user_id", so only the newest queued id is kept. Unlike the
     * event path, a failure here is only printed and has no direct fallback.
     */
    private static void setUserIdInWorker(String ext_user_id, String referral_code) {
        try {
            WorkManager workManager = FlyyUtility.getWorkManager(context);
            ListenableFuture<List<WorkInfo>> statuses = workManager.getWorkInfosForUniqueWork("set_user_id");

            // Blocks until WorkManager returns the current work list, the same as in
            // sendEventFromWorker.
            List<WorkInfo> workInfos = statuses.get();
            // cancel pending or running work before queueing it again
            for (WorkInfo workInfo : workInfos) {
                WorkInfo.State workState = workInfo.getState();
                if (workState == WorkInfo.State.RUNNING || workState == WorkInfo.State.ENQUEUED) {
                    // Cancels unfinished work first, so the KEEP policy below accepts the new
                    // request.
                    FlyyUtility.getWorkManager(context).cancelUniqueWork("set_user_id");
                }
            }

            // The referral code may be null when none is stored. Data accepts null strings.
            Data data = new Data.Builder()
                    .putString("key", "set_user_id")
                    .putString("ext_uid", ext_user_id)
                    .putString("referral_code", referral_code)
                    .build();

            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FlyySetUserWorker.class)
                    .setConstraints(constraints)
                    .addTag("set_user_id")
                    .setInputData(data)
                    .setInitialDelay(0, TimeUnit.MINUTES)
                    .build();

            WorkContinuation continuation = FlyyUtility.getWorkManager(context).beginUniqueWork(
                    "set_user_id",
                    ExistingWorkPolicy.KEEP,
                    request
            );
            continuation.enqueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the token when the preferences exist and always sends it bare, even when a referral
     * code is stored.
     */
    public static void setUserToken(String user_token) {
        if (user_token != null && user_token.length() > 0) {
            Flyy.user_token = user_token;
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("_flyy_user_token", Flyy.user_token);
                editor.apply();
            }
            sendEvent("set_token", user_token);
        }
    }

    /**
     * The listener is stored only for a non-empty token.
     */
    public static void setUserToken(String user_token, OnFlyyTaskComplete taskListener) {
        if (user_token != null && user_token.length() > 0) {
            Flyy.taskComplete = taskListener;
            setUserToken(user_token);
        }
    }

    public static void setUserToken(String user_token, String segment_id) {
        if (user_token != null && user_token.length() > 0) {
            Flyy.segmentId = segment_id;
            setUserToken(user_token);
        }
    }

    /**
     * Sets the listener and segmentId before delegating, so the set_token event can use both.
     */
    public static void setUserToken(String user_token, String segment_id, OnFlyyTaskComplete taskListener) {
        if (user_token != null && user_token.length() > 0) {
            Flyy.taskComplete = taskListener;
            Flyy.segmentId = segment_id;
            setUserToken(user_token);
        }
    }

    // end user add methods


    // begin navigation methods

    public static void navigateToReferAndEarnActivity(Context context, String[] offerTags) {
        // Tags are required. With a null or empty array, nothing starts and only an error is
        // logged.
        if (offerTags != null && offerTags.length != 0) {
            Intent intent = new Intent(context, FlyyActivityReferAndEarn.class);
            // FLAG_ACTIVITY_NEW_TASK lets these screens open from a non-Activity context such as
            // the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("offer_tags", offerTags);
            context.startActivity(intent);
        } else {
            Log.e(TAG, "Please pass tags");
        }
    }

    public static void navigateToSpinTheWheelActivity(Context context, Integer offerID) {
        Intent intent = new Intent(context, FlyySpinTheWheelActivity.class);
        // The id is put as an Integer extra, so the receiver reads it as a Serializable value
        // rather than a primitive int.
        intent.putExtra("flyy_spin_wheel_id", offerID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToCheckInActivity(Context context) {
        Intent intent = new Intent(context, FlyyCheckinActivity.class);
        // The extra is put explicitly as a null Parcelable. This is the only navigation method
        // here without FLAG_ACTIVITY_NEW_TASK, so it needs an Activity context.
        intent.putExtra("flyy_offer_data", (Parcelable) null);
        context.startActivity(intent);
    }

    public static void navigateToWalletActivity(Context context) {
        // The one-argument forms pass a null segment, so no flyy_segment_key extra is added.
        navigateToWalletActivity(context, null);
    }

    public static void navigateToWalletActivity(Context context, String segmentId) {

        Intent intent = new Intent(context, FlyyWalletActivity.class);
        // The segment key is added only when given, so the screen can tell an absent key from an
        // empty one.
        if (segmentId != null) {
            intent.putExtra("flyy_segment_key", segmentId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToOffersActivity(Context context) {
        navigateToOffersActivity(context, null);
    }

    public static void navigateToOffersActivity(Context context, String segmentId) {

        Intent intent = new Intent(context, FlyyOffersActivity.class);
        if (segmentId != null) {
            intent.putExtra("flyy_segment_key", segmentId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToRewardsActivity(Context context) {
        navigateToRewardsActivity(context, null);
    }

    public static void navigateToRewardsActivity(Context context, String segmentId) {
        Intent intent = new Intent(context, FlyyRewardsActivity.class);
        if (segmentId != null) {
            intent.putExtra("flyy_segment_key", segmentId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToStampActivity(Context context) {
        navigateToStampActivity(context, null);
    }

    public static void navigateToStampActivity(Context context, String segmentId) {
        // Opens FlyyWinRewardsAndGiftsActivity. The V1 method below opens FlyyStampsActivity
        // instead.
        Intent intent = new Intent(context, FlyyWinRewardsAndGiftsActivity.class);
        if (segmentId != null) {
            intent.putExtra("flyy_segment_key", segmentId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToStampV1Activity(Context context, String list_title, String grid_title) {
        Intent intent = new Intent(context, FlyyStampsActivity.class);
        // The two titles go in as plain extras. Nulls are passed through as-is.
        intent.putExtra("flyy_stamp_rewards_sc_list_title", list_title);
        intent.putExtra("flyy_stamps_grid_title", grid_title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToGiftCardsActivity(Context context) {
        navigateToGiftCardsActivity(context, null);
    }

    public static void navigateToGiftCardsActivity(Context context, String segmentId) {

        Intent intent = new Intent(context, FlyyGiftCardsActivity.class);
        if (segmentId != null) {
            intent.putExtra("flyy_segment_key", segmentId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToReferralHistoryActivity(Context context) {
        navigateToReferralHistoryActivity(context, null);
    }

    public static void navigateToReferralHistoryActivity(Context context, String segmentId) {

        Intent intent = new Intent(context, FlyyReferralsActivity.class);
        if (segmentId != null) {
            intent.putExtra("flyy_segment_key", segmentId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToQuizActivity(Context context, Integer game_id) {
        Intent intent = new Intent(context, FlyyQuizLeaderBoardActivity.class);
        // The game id is added only when non-null. handleDeeplink passes 0, which is added.
        if (game_id != null) {
            intent.putExtra("game_id", game_id);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToQuizListActivity(Context context) {

        Intent intent = new Intent(context, FlyyAllQuizActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToQuizHistoryActivity(Context context) {
        Intent intent = new Intent(context, FlyyHistoryListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToChallengeDetailActivity(Context context, Integer offerId) {
        Intent intent = new Intent(context, FlyyChallengesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without an offer id, the challenge screen is opened with no flyy_offer_id extra.
        if (offerId != null) {
            intent.putExtra("flyy_offer_id", offerId);
        }
        context.startActivity(intent);
    }

    public static void navigateToTournamentListActivity(Context context, String offer_title) {
        // The one-argument form passes a null segment, so only the title extra is set.
        navigateToTournamentListActivity(context, offer_title, null);
    }

    public static void navigateToTournamentListActivity(Context context, String offer_title, String segmentId) {
        Intent intent = new Intent(context, FlyyTournamentListActivity.class);
        intent.putExtra("flyy_offer_title", offer_title);
        if (segmentId != null) {
            intent.putExtra("flyy_segment_key", segmentId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToTournamentDetailsActivity(Context context, int game_id, String user_name) {
        navigateToTournamentDetailsActivity(context, game_id, user_name, null);
    }

    public static void navigateToTournamentDetailsActivity(Context context, int game_id, String user_name, String segmentId) {
        Intent intent = new Intent(context, FlyyTournamentActivity.class);
        // The game id is a primitive int here, unlike the quiz screen's optional Integer, so an id
        // is always sent.
        intent.putExtra("flyy_game_id", game_id);
        intent.putExtra("flyy_user_name", user_name);
        if (segmentId != null) {
            intent.putExtra("flyy_segment_key", segmentId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToTransactionsActivity(Context context, String prize_type) {
        navigateToTransactionsActivity(context, prize_type, null);
    }

    public static void navigateToTransactionsActivity(Context context, String prize_type, String segmentId) {
        Intent intent = new Intent(context, FlyyAllTransactionActivity.class);
        // The prize type is put even when null. The segment key is added only when present.
        intent.putExtra("flyy_prize_type", prize_type);
        if (segmentId != null) {
            intent.putExtra("flyy_segment_key", segmentId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToTournamentHistoryActivity(Context context, String prize_type) {
        navigateToTournamentHistoryActivity(context, prize_type, null);
    }

    public static void navigateToTournamentHistoryActivity(Context context, String prize_type, String segmentId) {
        Intent intent = new Intent(context, FlyyTournamentHistoryActivity.class);
        // Same extras as the transactions screen, but opens the tournament history screen.
        intent.putExtra("flyy_prize_type", prize_type);
        if (segmentId != null) {
            intent.putExtra("flyy_segment_key", segmentId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void navigateToInviteAndEarnActivity(Context context, Integer offerID) {
        Intent intent = new Intent(context, FlyyInviteAndEarnActivity.class);
        // The offer id extra is put even when null, while the custom and detail variants skip a
        // null id.
        intent.putExtra("flyy_offer_id", offerID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void navigateToCustomInviteAndEanActivity(Context context, Integer offerID, String toolbarItemsColor) {
        Intent intent = new Intent(context, FlyyCustomInviteAndEarnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (offerID != null){
            intent.putExtra("flyy_offer_id", offerID);
        }
        // The toolbar color string is passed through unchecked. handleDeeplink supplies "#ffffff".
        intent.putExtra("flyy_toolbar_items_color", toolbarItemsColor);
        context.startActivity(intent);
    }

    public static void navigateToInviteDetailActivity(Context context, Integer offerId) {
        Intent intent = new Intent(context, FlyyInviteEarnDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without an offer id, the detail screen opens with no flyy_offer_id extra.
        if (offerId != null) {
            intent.putExtra("flyy_offer_id", offerId);
        }
        context.startActivity(intent);
    }

    public static void navigateToRaffleDetailActivity(Context context, Integer raffle_id) {
        // Both null and 0 count as missing and only log an error.
        if (raffle_id != null && raffle_id != 0) {

            Intent intent = new Intent(context, FlyyRaffleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("flyy_raffle_id", raffle_id);
            context.startActivity(intent);
        } else {
            Log.e(TAG, "Please provide raffleId");
        }
    }



    public static void navigateToBonanzaActivity(Context context) {
        Intent intent = new Intent(context, FlyyBonanzaContestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // end navigation methods


    // begin miscellaneous methods

    public static void sendEvent(String key, JSONObject value) {
        // Gson serializes the JSONObject reflectively, and the resulting string becomes the event
        // value on the usual worker path.
        Gson gson = new Gson();
        String jsonInString = gson.toJson(value);

        sendEvent(key, jsonInString);
    }

    public static void sendEvent(String key, JSONObject value, OnFlyyTaskComplete taskListener) {

        // Stores the listener, then serializes and queues in the same way as the two-argument
        // overload.
        Flyy.taskComplete = taskListener;

        Gson gson = new Gson();
        String jsonInString = gson.toJson(value);
        sendEventFromWorker(key, jsonInString);
    }

    public static void trackEvent(String name, JSONObject value, OnFlyyTaskComplete taskListener) {

        // The extra-event counterpart. It shares the taskComplete slot and goes through the
        // trackEvent worker rather than the sendEvent worker.
        Flyy.taskComplete = taskListener;

        Gson gson = new Gson();
        String jsonInString = gson.toJson(value);
        sendExtraEventFromWorker(name, jsonInString);
    }

    public static void setDeeplinkPackage(String package_info) {
        // Called before init, this value is kept, because init fills the field only when it is
        // null.
        Flyy.appPackageForDeeplink = package_info;
    }

    public static void setPackageName(String package_name) {
        // init copies this field into the _flyy_app_package preference only while running. A later
        // change updates the field but not the stored preference until init runs again.
        Flyy.app_package = package_name;
    }

    public static void setFlyyCheckInViewOfferStatus(FlyyCheckInViewOfferStatus flyyCheckInViewOfferStatus) {
        Flyy.flyyCheckInViewOfferStatus = flyyCheckInViewOfferStatus;
    }

    public static void getFlyySDKClosed(FlyySDKClosedListener flyySDKClosed) {
        Flyy.flyySDKClosedListener = flyySDKClosed;
    }

    public static void trackUIEvents(FlyyUIEventsListener flyyUIEvents) {
        Flyy.flyyUIEventsListener = flyyUIEvents;
    }

    public static void setBaseFlyyDomain(String base_url) {
        // Writes straight into FlyyUtility's static field, so it affects clients created after
        // this call.
        FlyyUtility.BASE_DOMAIN = base_url;
    }

    public static void setBaseStageFlyyDomain(String base_url) {
        FlyyUtility.BASE_STAGE_DOMAIN = base_url;
    }

    public static void handleDeeplink(Context context, String deeplink) {
        Uri uri = Uri.parse(deeplink);

        String host = uri.getPath();
        if (host != null) {
            host = host.replace("/", "");
            // Unknown paths and the listed cases with empty bodies fall through and open nothing.
            switch (host) {
                case "raffle_details":
                    navigateToRaffleDetailActivity(context, 0);
                    break;
                case "raffle_history":
                    break;
                case "flyy_gift_cards":
                    navigateToGiftCardsActivity(context);
                    break;
                case "stamp_campaign_new":
                    navigateToStampActivity(context);
                    break;
                case "campaign_home":
                // These three paths and "stamp_campaign_new" all reach the same screen with no
                // segment key.
                case "shares":
                case "collection_campaign":
                    navigateToStampActivity(context,null);
                    break;
                case "flyy_wallet":
                    navigateToWalletActivity(context);
                    break;
                case "flyy_quiz_detail":
                    navigateToQuizActivity(context,0);
                    break;
                case "flyy_quiz_questions":
                    break;
                case "quiz_history":
                    navigateToQuizHistoryActivity(context);
                    break;
                case "flyy_quiz_list":
                    navigateToQuizListActivity(context);
                    break;
                case "flyy_transactions":
                    break;
                case "flyy_offers":
                    navigateToOffersActivity(context);
                    break;
                case "flyy_rewards":
                    navigateToRewardsActivity(context);
                    break;
                case "flyy_tournaments_list":
                    // The tournament list opens with the fixed title "Tournaments" and no segment
                    // key.
                    navigateToTournamentListActivity(context, "Tournaments");
                    break;
                case "flyy_tournament_history":
                    break;
                case "flyy_tournament_detail":
                    break;
                case "invite_details":
                    navigateToInviteDetailActivity(context, null);
                    break;
                case "custom_invite_details":
                    // The custom invite screen opens with no offer id and a white toolbar color.
                    navigateToCustomInviteAndEanActivity(context, null, "#ffffff");
                    break;
                case "flyy_referrals":
                    navigateToReferralHistoryActivity(context);
                    break;
                case "challenge_details":
                    navigateToChallengeDetailActivity(context, null);
                    break;
                case "flyy_bonanza":
                    navigateToBonanzaActivity(context);
                    break;
                case "bonanza_details":
                case "bonanza_history":
                    break;
            }
        }
    }

    public static int getTotalSCCount(Context context) {
        // Reads the count last saved by getScratchCardCount. Each getter returns 0 when nothing
        // has been saved yet.
        FlyyScrachCardCount data = FlyyUtility.getSCCountData(context);
        if (data != null) {
            return data.getTotalScratchCardCount();
        }
        return 0;
    }

    public static int getUnscratchedSCCount(Context context) {
        FlyyScrachCardCount data = FlyyUtility.getSCCountData(context);
        if (data != null) {
            return data.getUnscratchedScratchCardCount();
        }
        return 0;
    }

    public static int getScratchedSCCount(Context context) {
        FlyyScrachCardCount data = FlyyUtility.getSCCountData(context);
        if (data != null) {
            return data.getScratchedScratchCardCount();
        }
        return 0;
    }

    public static int getLockedSCCount(Context context) {
        FlyyScrachCardCount data = FlyyUtility.getSCCountData(context);
        if (data != null) {
            return data.getLockedScratchCardCount();
        }
        return 0;
    }

    /**
     * A successful response with a body updates the cache, then calls the listener. A non-2xx
     * response or an empty body calls nothing.
     */
    public static void getScratchCardCount(Context context, FlyyFetchScratchCardCountListener fetchSCCountListener) {
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).getScratchCardCounts().enqueue(new Callback<FlyyFetchData>() {
            @Override
            public void onResponse(Call<FlyyFetchData> call, Response<FlyyFetchData> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        FlyyUtility.saveSCCountData(context, response.body().getFlyyScrachCardCount());
                        fetchSCCountListener.onSuccess(response.body().getFlyyScrachCardCount());
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyFetchData> call, Throwable t) {
                // On network failure the listener still gets onSuccess, with the cached counts or
                // with all four counts set to zero, so callers never see an error from this
                // method.
                FlyyScrachCardCount count = FlyyUtility.getSCCountData(context);
                if (count != null) {
                    fetchSCCountListener.onSuccess(count);
                } else {
                    count = new FlyyScrachCardCount(0, 0, 0, 0);
                    fetchSCCountListener.onSuccess(count);
                }
            }
        });
    }

    public static void getShareData(Context context, FlyyReferralDataFetchedListener fetchReferraldataListener) {
        // Passes a null offer id. The int overload boxes its id instead.
        FlyyUtility.getShareData(context, null, fetchReferraldataListener);
    }

    public static void getShareData(Context context, int offer_id, FlyyReferralDataFetchedListener fetchReferraldataListener) {
        FlyyUtility.getShareData(context, offer_id, fetchReferraldataListener);

    }

    public static void getReferralCount(Context context, FlyyReferralCountFetchedListener fetchReferralCountListener) {
        FlyyUtility.getReferralCount(context, fetchReferralCountListener);
    }

    public static void setReferrerCode(String referrer_code) {
        // Kept both in memory and in preferences. getReferrerCode, loginUser and the setters read
        // the preference copy.
        Flyy.referralCode = referrer_code;
        FlyyUtility.saveReferralCodeinSP(context, referrer_code);
    }

    public static String getReferrerCode() {
        return FlyyUtility.getFlyyReferralCode(context);
    }

    public static String getAppData() {
        // Returns the string that FlyyEncryptedHeaderString builds from the static context, with
        // null and false arguments.
        return FlyyEncryptedHeaderString.getEncryptedJsonString(context, null, null, false);
    }

    public static void verifyReferralCode(Context context, String appToken, FlyyVerifyReferralCode listener) {
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).verifyReferralCode(appToken).enqueue(new Callback<FlyyReferralCode>() {
            @Override
            public void onResponse(Call<FlyyReferralCode> call, Response<FlyyReferralCode> response) {
                if (response.isSuccessful()) {
                    if (listener != null && response.body() != null) {
                        // On a 2xx response the listener gets the server's success flag and code.
                        // A 2xx response with no body calls nothing.
                        listener.isReferralCodeValid(response.body().isSuccess(), response.body().getReferCode());
                    }
                } else {
                    if (listener != null) {
                        // A non-2xx response reports invalid and echoes the appToken that was
                        // checked.
                        listener.isReferralCodeValid(false, appToken);
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyReferralCode> call, Throwable t) {
                // Transport failures are only printed. The listener receives no callback.
                t.printStackTrace();
            }
        });
    }

    public static void setKYCStatus(boolean status, String deeplink) {
        // Stored only in memory, so both values reset to null when the process restarts.
        Flyy.isKYCCompleted = status;
        Flyy.kycDeeplink = deeplink;
    }


    // end miscellaneous methods

    /**
     * Get leader board participants
     *
     * @param leaderboardTitle    - Title of the leaderboard
     * @param fetchLBDaraListener - Listener which will have all the leaderboard data
     */
    public static void getLeaderboardParticipants(Context context, String leaderboardTitle, FlyyFetchLeaderboardDataListner fetchLBDaraListener) {
        // An empty or null title fails at once, before any request, with a fixed message.
        if (leaderboardTitle == null || leaderboardTitle.length() == 0) {
            fetchLBDaraListener.onFailure("Please provide Tag");
        } else {
            FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).getLeaderboardData(leaderboardTitle).enqueue(new Callback<FlyyFetchData>() {
                @Override
                public void onResponse(Call<FlyyFetchData> call, Response<FlyyFetchData> response) {
                    // A non-2xx response or an empty body produces no callback. Only transport
                    // errors reach onFailure.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            fetchLBDaraListener.onSuccess(response.body().getFlyyLeaderboardData());
                        }
                    }
                }

                @Override
                public void onFailure(Call<FlyyFetchData> call, Throwable t) {
                    fetchLBDaraListener.onFailure(t.getMessage());
                }
            });
        }
    }

    /**
     * Get Wallet balance
     */
    public static void getWalletBalance(Context context, String walletLabel, FlyyFetchWalletDataListener fetchWalletDataListener) {
        // A label is required. A null or empty one fails immediately without a request.
        if (walletLabel == null || walletLabel.length() == 0) {
            fetchWalletDataListener.onFailure("Please provide wallet label");
        } else {
            FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchSpecificWalletData(walletLabel).enqueue(new Callback<FlyyFetchData>() {
                @Override
                public void onResponse(Call<FlyyFetchData> call, Response<FlyyFetchData> response) {
                    // As with the leaderboard, an unsuccessful HTTP status leaves the listener
                    // without a callback.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            fetchWalletDataListener.onSuccess(response.body().getFlyySpecificWalletData());
                        }
                    }
                }

                @Override
                public void onFailure(Call<FlyyFetchData> call, Throwable t) {
                    fetchWalletDataListener.onFailure(t.getMessage());
                }
            });
        }
    }

    /**
     * Get referrer details
     */
    public static void getReferrerDetails(Context context, FlyyFetchReferrerDetailsListener fetchReferrerListener) {
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchReferrerDetails().enqueue(new Callback<FlyyFetchData>() {
            @Override
            public void onResponse(Call<FlyyFetchData> call, Response<FlyyFetchData> response) {
                // Only a 2xx response with a body calls onSuccess. Transport failures pass their
                // message to onFailure.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        fetchReferrerListener.onSuccess(response.body().getFlyyReferrerDetails());
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyFetchData> call, Throwable t) {
                fetchReferrerListener.onFailure(t.getMessage());
            }
        });
    }

    public static void getOffersCount(Context context, FlyyFetchOffersCountListener fetchOffersCountListener) {
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchOffersCount().enqueue(new Callback<FlyyFetchData>() {
            @Override
            public void onResponse(Call<FlyyFetchData> call, Response<FlyyFetchData> response) {
                // The offers count from the response body is handed over as-is.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        fetchOffersCountListener.onSuccess(response.body().getFlyyOffersCount());
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyFetchData> call, Throwable t) {
                fetchOffersCountListener.onFailure(t.getMessage());
            }
        });
    }

    public static void getPreviousLeaderboardWinners(Context context, String leaderboardTitle, FlyyFetchLeaderboardDataListner fetchLBDaraListener) {
        if (leaderboardTitle == null || leaderboardTitle.length() == 0) {
            fetchLBDaraListener.onFailure("Please provide Tag");
        } else {
            // Calls the same leaderboard endpoint, with the same handling, as
            // getLeaderboardParticipants.
            FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).getLeaderboardData(leaderboardTitle).enqueue(new Callback<FlyyFetchData>() {
                @Override
                public void onResponse(Call<FlyyFetchData> call, Response<FlyyFetchData> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            fetchLBDaraListener.onSuccess(response.body().getFlyyLeaderboardData());
                        }
                    }
                }

                @Override
                public void onFailure(Call<FlyyFetchData> call, Throwable t) {
                    fetchLBDaraListener.onFailure(t.getMessage());
                }
            });
        }
    }

    /**
     * Set Theme color for SDK screen
     */
    public static void setThemeColor(String colorPrimary, String primaryDark) {
        // Persisting goes through the static context, so init must have run. The in-memory copies
        // are set afterwards.
        saveBgTheme(context, colorPrimary, primaryDark);
        primaryColor = colorPrimary;
        primaryColorDark = primaryDark;
    }

    private static void saveBgTheme(Context context, String colorPrimary, String primaryDark) {
        // Reassigns the shared preferences field from the given context.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // An empty or null primary color leaves all three stored theme colors unchanged. The two
        // derived shades come from FlyyUtility's lighten and darken helpers.
        if (colorPrimary != null && colorPrimary.length() > 0) {
            editor.putString("_flyy_sp_current_theme_color", colorPrimary);
            editor.putString("_flyy_sp_current_sc_theme_color", FlyyUtility.lighten(colorPrimary, 0.11f));
            editor.putString("_flyy_sp_current_sc_secondary_theme_color", FlyyUtility.darken(colorPrimary, 0.9f));
        }
        // The status bar color is stored independently, so either color can be set alone.
        if (primaryDark != null && primaryDark.length() > 0) {
            editor.putString("_flyy_sp_statusbar_theme_color", primaryDark);
        }

        editor.apply();
    }

    private static boolean areColorsSaved() {
        return sharedPreferences.getString("_flyy_sp_current_theme_color", null) != null
                && sharedPreferences.getString("_flyy_sp_statusbar_theme_color", null) != null;
    }

    public static int convertDip2Pixels(Context context, float dip) {
        if (context != null) {
            // Converts with the display density. For example, 16 dip at density 2.0 gives 32 px;
            // the cast truncates any fraction.
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dip,
                    context.getResources().getDisplayMetrics()
            );
        } else {
            // Without a context, a fixed value of 10 is returned.
            return 10;
        }
    }

    public static void showRewardWonPopup(Context context, String title, String desc, String img_url, String button_text, boolean show_close) {
        // A static flag on the dialog activity stops a second popup while one is marked as shown.
        if (!FlyyRewardWonDialogActivity.popupShown) {
            // The deeplink slot is filled with the literal "deeplink"; the caller cannot set it.
            FlyyRewardWon flyyRewardWon = new FlyyRewardWon(title, desc, "deeplink", img_url, button_text, show_close);
            Intent intent = new Intent(context, FlyyRewardWonDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data", flyyRewardWon);
            context.startActivity(intent);
        }
    }


    public static void showRewardWonScratchPopup(Context context, String title, String desc, boolean show_close, String img_url) {
        // Uses its own static flag, separate from showRewardWonPopup's, so the two popups can
        // appear together.
        if (!FlyyRewardWonScratchDialogActivity.scratchPopupShown) {
            FlyyRewardWon flyyRewardWon = new FlyyRewardWon(title, desc, show_close, img_url);
            Intent intent = new Intent(context, FlyyRewardWonScratchDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data", flyyRewardWon);
            context.startActivity(intent);
        }
    }

    public static void showToastAlert(Context context, String title, String button_text, String deeplink) {
        showToastAlert(context, title, button_text, deeplink, null);
    }

    public static void showToastAlert(Context context, String title, String button_text, String deeplink, Integer duration) {
        Intent intent = new Intent(context, FlyyAlertToastActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FLYY_TOAST_TITLE", title);
        intent.putExtra("FLYY_TOAST_BUTTON_TEXT", button_text);
        intent.putExtra("FLYY_TOAST_DEEPLINK", deeplink);
        // The duration is put as a nullable Integer. The three-argument form passes null.
        intent.putExtra("FLYY_TOAST_DURATION", duration);
        context.startActivity(intent);
    }

    public static void getAdvancedCheckinData(Context context, FlyyFetchAdvancedCheckinDataListener listener) {
        FlyyAPIInterface apiService = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyyAdvancedCheckinResp> call = apiService.fetchAdvancedCheckinData();
        call.enqueue(new Callback<FlyyAdvancedCheckinResp>() {
            @Override
            public void onResponse(Call<FlyyAdvancedCheckinResp> call, Response<FlyyAdvancedCheckinResp> response) {
                // A non-2xx response or a missing body produces no callback. A body with a false
                // success flag reports its message through onFailure.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        listener.onSuccess(response.body().getCheckinData());
                    } else {
                        listener.onFailure(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyAdvancedCheckinResp> call, Throwable t) {
                listener.onFailure(t.getMessage());
            }
        });
    }

    public static void storeShareUrlInSP(Context context, String shareUrl) {
        // Uses a local preferences instance, so the shared static field is not reassigned, unlike
        // saveBgTheme and logout.
        if (context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SP_SHARE_LINK, shareUrl);
            editor.apply();
        }
    }

    public static void setScratchCardListener(FlyyScratchCardListener scratchCardListener) {
        // Stores the listener in the public static field. Each call replaces the previous one.
        Flyy.scratchCardListener = scratchCardListener;
    }

    public static void setNotificationChannelData(Context context, String channelName, String channelDescription, int importance) {

        // Both name and description must be non-empty; otherwise only an error is logged.
        if (channelName == null || channelName.length() == 0 || channelDescription == null || channelDescription.length() == 0) {
            Log.e(TAG, "setNotificationChannelData: Please provide all the data");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = FlyyUtility.getAppPackage(context);
                // Reuses the app-package id of the channel that init creates, so this replaces
                // that channel's visible name and description instead of adding a second channel.
                NotificationChannel channel = new NotificationChannel(name.toString(), channelName, importance);
                channel.setDescription(channelDescription);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
    }

    public static void init(Context context, String partnerToken, int environment, FlyyReferrerDataListener referrerDataListener) {
        // The listener is stored before init, so the first-run referrer callback can find it. It
        // stays stored even if init then fails validation.
        Flyy.referrerDataListener = referrerDataListener;
        init(context, partnerToken, environment);
    }

    public static void initWithReferrerReceivedCallback(Context context, String partnerToken, int environment, FlyyReferrerReceivedListener referrerReceivedListener) {
        // Same ordering as the four-argument init: the listener must be set before the referrer
        // connection starts.
        Flyy.referrerReceivedListener = referrerReceivedListener;
        init(context, partnerToken, environment);
    }
}
