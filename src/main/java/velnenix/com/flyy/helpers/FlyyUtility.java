/*
 * Shared static helpers for the SDK's screens. Most of them read or write the app's default
 * SharedPreferences under fixed keys, storing objects as Gson JSON through putJson and getJson.
 * Theme colours pass from those preferences, or from the cached app info, through parse into the
 * view and dialog builders. Network helpers either enqueue Retrofit calls and answer in callbacks,
 * or queue WorkManager workers that wait for a connected network. Public static fields hold state
 * that screens share, among them the tracked progress dialog, the latest scratch dialog's views,
 * the grid span and the public IP.
 */
package velnenix.com.flyy.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.jackpocket.scratchoff.ScratchoffController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyAppInfo;
import velnenix.com.flyy.model.FlyyAppInfoData;
import velnenix.com.flyy.model.FlyyCheckInDataGetResponse;
import velnenix.com.flyy.model.FlyyCurrency;
import velnenix.com.flyy.model.FlyyGiftCard;
import velnenix.com.flyy.model.FlyyGiftCardData;
import velnenix.com.flyy.model.FlyyOfferMilestones;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyReferralFigure;
import velnenix.com.flyy.model.FlyyReferralHistory;
import velnenix.com.flyy.model.FlyyRemindUser;
import velnenix.com.flyy.model.FlyyRewardWon;
import velnenix.com.flyy.model.FlyyRewards;
import velnenix.com.flyy.model.FlyyStepBean;
import velnenix.com.flyy.model.FlyyTransactionResponse;
import velnenix.com.flyy.model.FlyyUserOffer;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;
import velnenix.com.flyy.model.externals.FlyyScrachCardCount;
import velnenix.com.flyy.model.quiz.FlyyAnswerData;
import velnenix.com.flyy.model.tournament.FlyyLeaderboard;
import velnenix.com.flyy.views.FlyyBottomSheetDialogFragment;
import velnenix.com.flyy.views.FlyyBrowserActivity;
import velnenix.com.flyy.views.FlyyRewardWonDialogActivity;
import velnenix.com.flyy.views.FlyyRewardWonScratchDialogActivity;
import velnenix.com.flyy.workers.FlyyLoginUserWorker;
import velnenix.com.flyy.workers.FlyySendTokenWorker;
import velnenix.com.flyy.workers.FlyyUserRewardsWorker;

/**
 * Shared helpers of the SDK: preferences (user, app info, theme, cached wallet and counts),
 * device ids, dates and amounts, theming of views, images, deeplinks, and the dialogs the screens
 * open (scratch card, reward won, buy form, leaderboard, milestones, progress).
 */
public class FlyyUtility {

    /**
     * getBaseUrl builds its URL from these hosts. They are public and not final, so reassigning
     * one changes every later getBaseUrl result.
     */
    public static String BASE_DOMAIN = "rewards-api.example";
    public static String BASE_STAGE_DOMAIN = "rewards-stage-api.example";
    public static final String FLYY_IS_FIRST_TIME = "_flyy_is_first_time";
    /**
     * These are the final fallbacks when neither a saved colour nor the cached app info gives one.
     */
    private static final String DEFAULT_THEME_COLOR = "#3F51B5";
    private static final String DEFAULT_STATUSBAR_COLOR = "#303F9F";

    public static Dialog progresDialog;
    /**
     * This is the one dialog that showProgressDialog tracks. hideProgressDialog dismisses it and
     * sets it to null, so each new progress dialog replaces the previous one.
     */
    public static AlertDialog progressDialog;
    public static Dialog transactionsOptionDialog;
    /**
     * openScratchDialog points actionButton and llProcessingDialog at the views of the scratch
     * dialog it most recently opened. A second dialog overwrites them.
     */
    public static TextView actionButton;
    public static LinearLayout llProcessingDialog;
    public static Handler voucherSCHandler;
    /**
     * Confetti colours the host can fill. While the list is empty, showConfetti uses yellow, green
     * and magenta instead.
     */
    public static List<Integer> confettiColorsList = new ArrayList<>();
    /**
     * Holds the column count from the last getRewardGridSpanCount call; it is 2 before any call.
     */
    public static int SPAN_COUNT = 2;
    public static boolean refreshQuizList = false;
    /** The date format of the server's timestamps, e.g. 2024-03-01T10:00:00.000+0000. */
    public static SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
    /**
     * Written by the background thread in fetchPublicIP and returned by getPublicIp. It stays
     * empty until a fetch succeeds.
     */
    private static String publicIp = "";

    /**
     * Every preference helper uses the app's default SharedPreferences file, so these keys share
     * one file with the host app's own default preferences.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // begin preferences

    public static String getPartnerToken(Context context) {
        // A saved token takes priority; Flyy.partner_token is returned only when no token has been
        // stored.
        return prefs(context).getString("_flyy_partner_token", Flyy.partner_token);
    }

    public static String getAppPackage(Context context) {
        // The order is the saved package, then Flyy.app_package, then this context's package name.
        // Null and empty strings both count as unset.
        String saved = prefs(context).getString("_flyy_app_package", null);
        if (saved != null && saved.length() > 0) {
            return saved;
        }
        return Flyy.app_package != null && Flyy.app_package.length() > 0 ? Flyy.app_package : context.getPackageName();
    }

    public static long getAppVersionCode(Context context) {
        return prefs(context).getLong("_flyy_app_version_code", 0L);
    }

    public static String getAppVersionName(Context context) {
        return prefs(context).getString("_flyy_app_version_name", "");
    }

    public static int getAppIcon(Context context) {
        // Falls back to the application's manifest icon when no icon id is saved.
        return prefs(context).getInt("_flyy_app_icon", context.getApplicationInfo().icon);
    }

    public static String getDeviceId(Context context) {
        // Returns null until a device id has been stored under this key.
        return prefs(context).getString("_flyy_device_id", null);
    }

    public static String getSubDeviceId(Context context) {
        return prefs(context).getString("_flyy_sub_device_id", null);
    }

    public static String getExtUid(Context context) {
        return prefs(context).getString("_flyy_user_id", null);
    }

    public static String getUserName(Context context) {
        return prefs(context).getString("flyy_user_name", "");
    }

    public static String getUserToken(Context context) {
        return prefs(context).getString("_flyy_user_token", null);
    }

    public static void saveUserData(Context context, String userName) {
        // A null name leaves the saved name as it is; an empty string is saved as given.
        if (userName != null) {
            prefs(context).edit().putString("flyy_user_name", userName).apply();
        }
    }

    public static void setCurrentEnvironment(Context context, int environment) {
        prefs(context).edit().putInt("_flyy_environment", environment).apply();
    }

    public static int getCurrentEnvironment(Context context) {
        // Production is the default when no environment has been saved. getBaseUrl reads this
        // value to pick its host.
        return prefs(context).getInt("_flyy_environment", Flyy.PRODUCTION);
    }

    /** Removes a stored key the first time it is asked for on this install. */
    public static void clearDataOnce(Context context, String key) {
        SharedPreferences sp = prefs(context);
        // The marker key is "_flyy_cleared" followed by the key, so each key gets its own one-time
        // flag. The removal and the marker are written in a single apply.
        if (!sp.getBoolean("_flyy_cleared" + key, false)) {
            sp.edit().remove(key).putBoolean("_flyy_cleared" + key, true).apply();
        }
    }

    public static void saveReferralCodeinSP(Context context, String code) {
        // A null context drops the code without saving it.
        if (context != null) {
            prefs(context).edit().putString("_flyy_referral_code", code).apply();
        }
    }

    public static String getFlyyReferralCode(Context context) {
        // Without a context, the in-memory Flyy.referralCode is returned in place of the saved
        // preference.
        return context == null ? Flyy.referralCode : prefs(context).getString("_flyy_referral_code", null);
    }

    private static void putJson(Context context, String key, Object value) {
        // A null value is written with putString(null), which the SharedPreferences editor treats
        // as removing the key.
        prefs(context).edit().putString(key, value == null ? null : new Gson().toJson(value)).apply();
    }

    private static <T> T getJson(Context context, String key, Class<T> type) {
        // A missing key and JSON that Gson cannot parse both return null, so callers treat a
        // broken cache the same as an empty one.
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveAppInfoToSP(Context context, FlyyAppInfoData data) {
        putJson(context, "_flyy_app_info_data", data);
    }

    public static FlyyAppInfoData getAppInfoFromSP(Context context) {
        return getJson(context, "_flyy_app_info_data", FlyyAppInfoData.class);
    }

    public static void saveSCCountData(Context context, FlyyScrachCardCount data) {
        putJson(context, "_flyy_sc_count_data", data);
    }

    public static FlyyScrachCardCount getSCCountData(Context context) {
        return getJson(context, "_flyy_sc_count_data", FlyyScrachCardCount.class);
    }

    public static void saveQuizAnswerData(Context context, FlyyAnswerData data) {
        putJson(context, "_flyy_quiz_answer_data", data);
    }

    public static FlyyAnswerData getQuizAnswerData(Context context) {
        return getJson(context, "_flyy_quiz_answer_data", FlyyAnswerData.class);
    }

    public static void saveRewardsData(Context context, FlyyRewards data) {
        putJson(context, "_flyy_rewards_data", data);
    }

    public static void saveTransactionData(Context context, FlyyTransactionResponse data) {
        putJson(context, "_flyy_transaction_data", data);
    }

    public static void saveReferralHistoryData(Context context, FlyyReferralHistory data) {
        putJson(context, "_flyy_referral_history_data", data);
    }

    public static void saveGiftCardData(Context context, FlyyGiftCard data) {
        putJson(context, "_flyy_gift_card_data", data);
    }

    public static void saveWalletData(Context context, FlyyWalletModel data) {
        putJson(context, "_flyy_wallet_data", data);
    }

    public static FlyyWalletModel getWalletData(Context context) {
        return getJson(context, "_flyy_wallet_data", FlyyWalletModel.class);
    }

    public static void saveLiveCampaignIdToSP(Context context, int campaignId) {
        // getLiveCampaignIdFromSP returns 0 until an id is saved.
        prefs(context).edit().putInt("_flyy_live_campaign_id", campaignId).apply();
    }

    public static int getLiveCampaignIdFromSP(Context context) {
        return prefs(context).getInt("_flyy_live_campaign_id", 0);
    }

    public static void saveShowWallet(Context context, boolean value) {
        prefs(context).edit().putBoolean("_flyy_show_wallet", value).apply();
    }

    public static boolean getShowWallet(Context context) {
        // The wallet, button and currency flags default to true when unset; the scratchable popup
        // flag defaults to false.
        return prefs(context).getBoolean("_flyy_show_wallet", true);
    }

    public static void saveShowButtonInRewardsScreen(Context context, boolean value) {
        prefs(context).edit().putBoolean("_flyy_show_button_rewards", value).apply();
    }

    public static boolean getShowButtonInRewardsScreen(Context context) {
        return prefs(context).getBoolean("_flyy_show_button_rewards", true);
    }

    public static void saveShowCurrencyNameOffers(Context context, boolean value) {
        prefs(context).edit().putBoolean("_flyy_show_currency_name_offers", value).apply();
    }

    public static boolean getShowCurrencyNameOffers(Context context) {
        return prefs(context).getBoolean("_flyy_show_currency_name_offers", true);
    }

    public static void saveShowCurrencyListOffers(Context context, boolean value) {
        prefs(context).edit().putBoolean("_flyy_show_currency_list_offers", value).apply();
    }

    public static boolean getShowCurrencyListOffers(Context context) {
        return prefs(context).getBoolean("_flyy_show_currency_list_offers", true);
    }

    public static void saveShowCurrencyNameRewards(Context context, boolean value) {
        prefs(context).edit().putBoolean("_flyy_show_currency_name_rewards", value).apply();
    }

    public static boolean getShowCurrencyNameRewards(Context context) {
        return prefs(context).getBoolean("_flyy_show_currency_name_rewards", true);
    }

    public static void saveShowCurrencyListRewards(Context context, boolean value) {
        prefs(context).edit().putBoolean("_flyy_show_currency_list_rewards", value).apply();
    }

    public static boolean getShowCurrencyListRewards(Context context) {
        return prefs(context).getBoolean("_flyy_show_currency_list_rewards", true);
    }

    public static void saveShowScratchableRewardWonPopup(Context context, boolean value) {
        prefs(context).edit().putBoolean("_flyy_show_scratchable_popup", value).apply();
    }

    public static boolean getShowScratchableRewardWonPopup(Context context) {
        return prefs(context).getBoolean("_flyy_show_scratchable_popup", false);
    }

    public static void saveShowNativeTournamentScreenAndURL(Context context, boolean nativeScreen, String url) {
        // The flag and the URL are written in one edit, so they are saved together.
        prefs(context).edit().putBoolean("_flyy_native_tournament", nativeScreen).putString("_flyy_tournament_url", url).apply();
    }

    public static boolean showNativeTournamentScreen(Context context) {
        return prefs(context).getBoolean("_flyy_native_tournament", true);
    }

    public static String getTournamentWebURL(Context context) {
        return prefs(context).getString("_flyy_tournament_url", null);
    }

    // end preferences

    // begin device

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        // Read fresh from secure settings on each call; the value is not cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The advertising id read once in the background; null until then or where Play services is missing. */
    public static String getGaid(Context context) {
        // The stored id is returned at once. The first call that finds none starts a background
        // lookup and marks it as asked, so this call returns null and the id is only there on a
        // later call. Nothing in this class clears the asked flag, so a failed lookup is not
        // repeated.
        String gaid = prefs(context).getString("_flyy_gaid", null);
        if (gaid == null && !prefs(context).getBoolean("_flyy_gaid_asked", false)) {
            // The flag is written before the thread starts, so later calls skip starting a second
            // lookup while the first is still running.
            prefs(context).edit().putBoolean("_flyy_gaid_asked", true).apply();
            // Only the application context is captured, so the thread holds no reference to an
            // Activity.
            final Context app = context.getApplicationContext();
            new Thread(() -> {
                try {
                    // getAdvertisingIdInfo blocks and may not be called on the main thread, which
                    // is why it runs on a thread of its own.
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(app);
                    if (info != null && info.getId() != null) {
                        prefs(app).edit().putString("_flyy_gaid", info.getId()).apply();
                    }
                } catch (Exception e) {
                    Log.d(Flyy.TAG, "getGaid: " + e.getMessage());
                }
            }).start();
        }
        return gaid;
    }

    public static String getPublicIp(Context context) {
        // The context argument is not read. The result is whatever fetchPublicIP last stored, so a
        // call right after a fetch starts can still return the older value.
        return publicIp;
    }

    /** Asks the SDK backend for the address it sees this device from. */
    public static void fetchPublicIP(Context context) {
        new Thread(() -> {
            try {
                // Appends public_ip to the base URL of the current environment.
                URL url = new URL(getBaseUrl(context) + "public_ip");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Connect and read timeouts are both 5 seconds. Any exception, a timeout included,
                // is only logged and leaves publicIp unchanged.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                if (connection.getResponseCode() == 200) {
                    StringBuilder text = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            text.append(line);
                        }
                    }
                    // The body's lines are joined without newlines and parsed as JSON. If the ip
                    // field is missing, an empty string is stored.
                    publicIp = new org.json.JSONObject(text.toString()).optString("ip", "");
                }
                connection.disconnect();
            } catch (Exception e) {
                Log.d(Flyy.TAG, "fetchPublicIP: " + e.getMessage());
            }
        }).start();
    }

    /** The SDK backend's base URL: the backend.url system property where set, else the domain of the environment. */
    public static String getBaseUrl(Context context) {
        // Flyy.STAGE picks the stage host; every other environment value picks the main host.
        String domain = getCurrentEnvironment(context) == Flyy.STAGE ? BASE_STAGE_DOMAIN : BASE_DOMAIN;
        return FlyyAPIClient.backendUrl("https://" + domain + "/api/", "flyy/api/");
    }

    public static String getDeviceManufacturer() {
        // The manufacturer and the model, joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no connectivity service, the device counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only reports that an active network says it is connected; it does not check that the
        // backend can be reached.
        return info != null && info.isConnected();
    }

    public static WorkManager getWorkManager(Context context) {
        // Always uses the application context, so no Activity is held by the lookup.
        return WorkManager.getInstance(context.getApplicationContext());
    }

    private static Constraints connected() {
        // Workers enqueued with this constraint wait until some network is connected.
        return new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
    }

    // end device

    // begin network helpers

    private static FlyyAPIInterface api(Context context) {
        // A new API proxy is created on each call, from the Retrofit client that FlyyAPIClient
        // returns for this context.
        return FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
    }

    public static void loginUser(Context context, String extUid, String userName, String referralCode) {
        // Login runs as a one-time worker. It waits for a network and keeps going after the
        // caller's screen closes, and the caller gets no result back from this method.
        Data data = new Data.Builder()
                .putString("ext_uid", extUid)
                .putString("user_name", userName)
                .putString("referral_code", referralCode)
                .build();
        getWorkManager(context).enqueue(new OneTimeWorkRequest.Builder(FlyyLoginUserWorker.class)
                .setConstraints(connected()).setInputData(data).build());
    }

    /** Sends the device's push token to the SDK backend once Firebase gives one. */
    public static void sendFirebaseToken(Context context) {
        // A null context returns before Firebase is touched.
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        try {
            // The listener runs later. A failed task or a null token sends nothing.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    Data data = new Data.Builder().putString("token", task.getResult()).build();
                    // Uses the application context captured before the asynchronous listener, not
                    // the caller's context.
                    getWorkManager(app).enqueue(new OneTimeWorkRequest.Builder(FlyySendTokenWorker.class)
                            .setConstraints(connected()).setInputData(data).build());
                }
            });
        } catch (IllegalStateException e) {
            // Firebase is not set up in this app: there is no token to send.
            Log.d(Flyy.TAG, "sendFirebaseToken: " + e.getMessage());
        }
    }

    /** Refreshes the cached wallet; the listener, where given, hears the outcome. */
    public static void fetchWalletData(Context context, FlyyOnNetworkCallCompleted listener) {
        api(context).fetchWalletData().enqueue(new Callback<FlyyWalletModel>() {
            @Override
            public void onResponse(Call<FlyyWalletModel> call, Response<FlyyWalletModel> response) {
                // Only an HTTP success whose body reports success true replaces the cached wallet.
                // Every other answer keeps the old cache, yet still reaches listener.onSuccess
                // with the raw response.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    saveWalletData(context, response.body());
                }
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<FlyyWalletModel> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(t);
                }
            }
        });
    }

    public static void getShareData(Context context, Integer offerId, FlyyReferralDataFetchedListener listener) {
        api(context).getShareData(offerId).enqueue(new Callback<FlyyReferralFigure>() {
            @Override
            public void onResponse(Call<FlyyReferralFigure> call, Response<FlyyReferralFigure> response) {
                // With no listener, the response is dropped.
                if (listener == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    listener.onReferralDetailsFetched(response.body().getReferralData());
                } else {
                    // The error text comes from the body's message when there is a body; otherwise
                    // it is the HTTP reason phrase.
                    listener.onFailure(response.body() != null ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<FlyyReferralFigure> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(t.getMessage());
                }
            }
        });
    }

    public static void getReferralCount(Context context, FlyyReferralCountFetchedListener listener) {
        api(context).getReferralCount().enqueue(new Callback<FlyyReferralFigure>() {
            @Override
            public void onResponse(Call<FlyyReferralFigure> call, Response<FlyyReferralFigure> response) {
                if (listener == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    listener.onReferralCountFetched(response.body().getReferralCount());
                } else {
                    listener.onFailure(response.body() != null ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<FlyyReferralFigure> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(t.getMessage());
                }
            }
        });
    }

    /** Fetches the offer's share text and hands it to the given app, or to the chooser when none is named. */
    public static void getShareLink(Context context, String packageName, Integer offerId) {
        // A null offer id is sent as 0.
        api(context).getShareLink(offerId == null ? 0 : offerId).enqueue(new Callback<FlyyAppInfo>() {
            @Override
            public void onResponse(Call<FlyyAppInfo> call, Response<FlyyAppInfo> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                    String text = response.body().getMessage();
                    // The share text is saved before the share intent starts, even if no app then
                    // takes it.
                    Flyy.storeShareUrlInSP(context, text);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the
                    // share.
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // A named package sends the text straight to that app, and if it is
                        // missing the ActivityNotFoundException becomes a toast. With no package,
                        // the system chooser opens, and it needs NEW_TASK as well.
                        if (packageName != null && packageName.length() > 0) {
                            share.setPackage(packageName);
                            context.startActivity(share);
                        } else {
                            context.startActivity(Intent.createChooser(share, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    } catch (ActivityNotFoundException e) {
                        showToast(context, "App not installed");
                    }
                } else {
                    // A failed answer toasts the server's message when there is a body, otherwise
                    // a generic text.
                    showToast(context, response.body() != null ? response.body().getMessage() : "Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<FlyyAppInfo> call, Throwable t) {
                showToast(context, "No Internet Connection");
            }
        });
    }

    public static void remindUser(Context context, int userId, int eventId, int offerId) {
        // Toasts the body's message for any response that has one. Retrofit gives no body for HTTP
        // errors, so those show nothing.
        api(context).remindUser(new FlyyRemindUser(userId, eventId, offerId)).enqueue(new Callback<FlyyRemindUser>() {
            @Override
            public void onResponse(Call<FlyyRemindUser> call, Response<FlyyRemindUser> response) {
                if (response.body() != null && response.body().getMessage() != null) {
                    showToast(context, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<FlyyRemindUser> call, Throwable t) {
                showToast(context, "No Internet Connection");
            }
        });
    }

    /**
     * Checks the user in to a daily offer; on success the offer, its button and its step strip show
     * the new streak and a won reward opens its popup.
     */
    public static void checkin(Context context, TextView button, FlyyOffers offer, FlyyHorizontalStepView stepView, Drawable rewardDrawable, boolean fromHome) {
        // The button is disabled before the call, so a second tap cannot send a second check-in.
        // Only failures enable it again; after a success it stays disabled.
        button.setEnabled(false);
        api(context).checkin(offer.getId()).enqueue(new Callback<FlyyCheckInDataGetResponse>() {
            @Override
            public void onResponse(Call<FlyyCheckInDataGetResponse> call, Response<FlyyCheckInDataGetResponse> response) {
                FlyyCheckInDataGetResponse body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    // The offer is updated in place, so getBeanList below reads the new streak and
                    // check-in flag.
                    offer.setCheckedIn(body.isCheckedIn());
                    offer.setStreak(body.getStreak());
                    button.setText("Checked In");
                    if (stepView != null) {
                        // The streak becomes completingPosition. A streak of 3 marks steps 0–2 and
                        // segments 0–2 as completed.
                        stepView.setCompletingPosition(body.getStreak());
                        // The step list is rebuilt from the updated offer so that the current step
                        // moves forward.
                        stepView.setStepViewTexts(getBeanList(context, offer, rewardDrawable));
                    }
                    // A won reward with popup data opens the popup. Otherwise the server's message
                    // is toasted, but only when fromHome is false.
                    if (body.isRewardWon() && body.getPopupData() != null) {
                        FlyyRewardWon popup = body.getPopupData();
                        Flyy.showRewardWonPopup(context, popup.getTitle(), popup.getMessage(), popup.getDeeplink(), popup.getButtonText(), popup.isShowConfetti());
                    } else if (body.getMessage() != null && !fromHome) {
                        showToast(context, body.getMessage());
                    }
                    // After every successful check-in the wallet cache is refreshed without a
                    // listener, so cached balances catch up.
                    fetchWalletData(context, null);
                } else {
                    button.setEnabled(true);
                    showToast(context, body != null && body.getMessage() != null ? body.getMessage() : "Check-in failed");
                }
            }

            @Override
            public void onFailure(Call<FlyyCheckInDataGetResponse> call, Throwable t) {
                button.setEnabled(true);
                showToast(context, "No Internet Connection");
            }
        });
    }

    // end network helpers

    // begin text, dates and amounts

    public static Spanned getHtmlString(String html) {
        // Null becomes an empty string, so Html.fromHtml always gets a value.
        if (html == null) {
            html = "";
        }
        // API 24 and up use the overload that takes flags; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static void showToast(Context context, String message) {
        // A null context or a null message shows no toast.
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyText(Context context, String toast, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The system shows "flyy" as the clip's label. The toast appears only when a clipboard
            // service exists.
            clipboard.setPrimaryClip(ClipData.newPlainText("flyy", text));
            showToast(context, toast);
        }
    }

    public static boolean isNumericString(String value) {
        // Matches an optional minus followed by one or more digits. "-12" passes, while "1.5",
        // "+3" and "" do not.
        return value != null && value.matches("-?\\d+");
    }

    /** Indian grouping: 1234567 gives "12,34,567". */
    public static String formatCurrency(int amount) {
        // The digits of the absolute value are grouped, and the minus sign is put back in front at
        // the end.
        String digits = String.valueOf(Math.abs(amount));
        StringBuilder out = new StringBuilder();
        int len = digits.length();
        for (int i = 0; i < len; i++) {
            out.append(digits.charAt(i));
            int left = len - i - 1;
            // left counts the digits still to come. A comma follows when 3 digits remain, or when
            // more than 3 remain and left − 3 is even. For 12345678, commas follow positions with
            // 7, 5 and 3 left, giving 1,23,45,678.
            if (left > 0 && (left == 3 || (left > 3 && (left - 3) % 2 == 0))) {
                out.append(',');
            }
        }
        return (amount < 0 ? "-" : "") + out;
    }

    public static String checkAmount(int amount) {
        return "\u20B9" + formatCurrency(amount);
    }

    /** "Cash" amounts read as rupees; other reward types follow the amount, e.g. "50 Coins". */
    public static String setRewardText(int value, String rewardType) {
        // A null reward type counts as cash, and the comparison ignores case.
        if (rewardType == null || rewardType.equalsIgnoreCase("cash")) {
            return "\u20B9" + formatCurrency(value);
        }
        return formatCurrency(value) + " " + rewardType;
    }

    public static String setRewardTextWithIcon(Context context, int value, String rewardType, String iconUrl, ImageView icon) {
        if (icon != null) {
            // With an icon URL, the icon shows the currency, so only the number is returned.
            // Without a URL, the icon is hidden and the text comes from setRewardText.
            if (iconUrl != null && iconUrl.length() > 0) {
                icon.setVisibility(View.VISIBLE);
                setGlide(context, iconUrl, icon);
                return formatCurrency(value);
            }
            icon.setVisibility(View.GONE);
        }
        return setRewardText(value, rewardType);
    }

    /** Label and icon URL of the wallet's active currency (Cash when no wallet is cached). */
    public static String[] getActiveCurrencyLabelAndIcon(Context context) {
        // Reads only the cached wallet and makes no network call. A null label or icon becomes an
        // empty string.
        FlyyWalletModel wallet = getWalletData(context);
        if (wallet != null && wallet.getActiveCurrency() != null) {
            FlyyCurrency currency = wallet.getActiveCurrency();
            return new String[]{currency.getLabel() == null ? "" : currency.getLabel(), currency.getIcon() == null ? "" : currency.getIcon()};
        }
        return new String[]{"Cash", ""};
    }

    public static int getActiveCurrencyBalance(Context context) {
        FlyyWalletModel wallet = getWalletData(context);
        // Compares the active label with each wallet entry's reward type, ignoring case. The first
        // match wins, and no match gives 0. With no cached wallet the label is "Cash", and the
        // balance is 0.
        String label = getActiveCurrencyLabelAndIcon(context)[0];
        if (wallet != null && wallet.getFlyyWalletData() != null) {
            for (FlyyWalletData data : wallet.getFlyyWalletData()) {
                if (label.equalsIgnoreCase(data.getRewardType())) {
                    return data.getBalance();
                }
            }
        }
        return 0;
    }

    public static String setActiveRewardText(Context context, int value, ImageView icon, boolean showLabel) {
        String[] active = getActiveCurrencyLabelAndIcon(context);
        // The icon shows only when the active currency has an icon URL. showLabel then decides
        // whether the label follows the number. Without an icon, the wording comes from
        // setRewardText.
        if (icon != null && active[1].length() > 0) {
            icon.setVisibility(View.VISIBLE);
            setGlide(context, active[1], icon);
            return showLabel ? formatCurrency(value) + " " + active[0] : formatCurrency(value);
        }
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
        return setRewardText(value, active[0]);
    }

    private static Date parseServerDate(String value) throws ParseException {
        // A new formatter is built on each parse, so concurrent callers never share a
        // SimpleDateFormat's internal state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        // Text that does not match the pattern throws ParseException, and each caller turns that
        // into its own fallback.
        return format.parse(value);
    }

    private static String reformat(String value, String pattern) {
        // Null gives empty text. A value that will not parse is returned unchanged, so raw server
        // text shows where formatting fails.
        if (value == null) {
            return "";
        }
        try {
            // The formatter's time zone is left unset, so the output is in the device's default
            // time zone.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(parseServerDate(value));
        } catch (ParseException e) {
            return value;
        }
    }

    public static String getDateTimeForRewards(String value) {
        return reformat(value, "dd MMM yyyy, hh:mm a");
    }

    public static String getDateAndTimeInMDY(String value) {
        return reformat(value, "MMM dd, yyyy");
    }

    public static String getDateAndTimeInDDMMYY(String value) {
        return reformat(value, "dd/MM/yy");
    }

    public static String getDateAndTimeFromStringObj(String value) {
        return reformat(value, "dd MMM yyyy, hh:mm a");
    }

    public static String getFormattedDateTime(String startsAt, String endsAt) {
        // Each end is reformatted separately, so one bad timestamp shows raw while the other is
        // still formatted.
        return reformat(startsAt, "dd MMM, hh:mm a") + " - " + reformat(endsAt, "dd MMM, hh:mm a");
    }

    public static void setTournamentDateTime(TextView time, TextView date, String value) {
        time.setText(reformat(value, "hh:mm a"));
        date.setText(reformat(value, "dd MMM yyyy"));
    }

    public static boolean isFutureDate(String value) {
        try {
            // Any failure, including a null value, is treated as not in the future.
            return parseServerDate(value).getTime() > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /** True while now lies between the two server timestamps. */
    public static boolean isLive(String startsAt, String endsAt) {
        try {
            long now = System.currentTimeMillis();
            // The start is inclusive and the end exclusive. If either timestamp fails to parse,
            // the result is false.
            return parseServerDate(startsAt).getTime() <= now && now < parseServerDate(endsAt).getTime();
        } catch (Exception e) {
            return false;
        }
    }

    /** "2d 03h 04m 05s" style countdown text. */
    public static String getDateTimeDifference(long millis) {
        // For example, 93784000 ms is 1 day, 2 h, 3 m and 4 s, giving "1d 02h 03m 04s". Under a
        // full day, the day part is left out: 3723000 gives "01h 02m 03s".
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        long hours = TimeUnit.MILLISECONDS.toHours(millis) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        if (days > 0) {
            return String.format(Locale.ENGLISH, "%dd %02dh %02dm %02ds", days, hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%02dh %02dm %02ds", hours, minutes, seconds);
    }

    /** "HH:mm:ss" with the hours counting whole days too. */
    public static String getDateTimeDifferenceWithoutText(long millis) {
        // Hours do not wrap at 24: 90000000 ms (25 hours) gives "25:00:00".
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static String getTimeAgoString(String value) {
        try {
            // The time-ago helper does not read its context, so null is passed. A bad timestamp
            // returns the raw text, and null returns an empty string.
            return FlyyGetTimeAgo.getDateTimeString(parseServerDate(value).getTime(), null);
        } catch (Exception e) {
            return value == null ? "" : value;
        }
    }

    // end text, dates and amounts

    // begin theming and sizes

    public static int dpToPx(int dp) {
        // Uses the system display density, so no context is needed. For example, 6dp at density
        // 2.0 is 12px, rounded to the nearest pixel.
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    public static int convertDip2Pixels(Context context, float dip) {
        return Flyy.convertDip2Pixels(context, dip);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Two columns on phones, three from 600dp wide; SPAN_COUNT keeps the choice for the cards. */
    public static GridLayoutManager getRewardGridSpanCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width in dp is pixels divided by density. 1080px at 2.625 is about 411dp, giving 2
        // columns; 1600px at 2.0 is 800dp, giving 3. Each call overwrites the shared SPAN_COUNT.
        SPAN_COUNT = metrics.widthPixels / metrics.density >= 600 ? 3 : 2;
        return new GridLayoutManager(context, SPAN_COUNT);
    }

    public static String getThemeColor(Context context) {
        // A saved colour wins. Next comes the app info's background theme when it starts with '#',
        // and finally DEFAULT_THEME_COLOR.
        String color = prefs(context).getString("_flyy_sp_current_theme_color", null);
        if (color == null) {
            FlyyAppInfoData info = getAppInfoFromSP(context);
            color = info != null && info.getBgTheme() != null && info.getBgTheme().startsWith("#") ? info.getBgTheme() : DEFAULT_THEME_COLOR;
        }
        return color;
    }

    public static String getSCThemeColor(Context context) {
        String color = prefs(context).getString("_flyy_sp_current_sc_theme_color", null);
        if (color == null) {
            FlyyAppInfoData info = getAppInfoFromSP(context);
            // The fallback is the theme colour blended 11% toward white.
            color = info != null && info.getScTheme() != null && info.getScTheme().startsWith("#") ? info.getScTheme() : lighten(getThemeColor(context), 0.11f);
        }
        return color;
    }

    private static String getSCSecondaryThemeColor(Context context) {
        String color = prefs(context).getString("_flyy_sp_current_sc_secondary_theme_color", null);
        // The cached app info is not consulted here. With no saved secondary colour, each channel
        // of the theme colour is scaled to 90%.
        return color != null ? color : darken(getThemeColor(context), 0.9f);
    }

    private static int parse(String color, int fallback) {
        try {
            // Color.parseColor throws on both malformed and null strings, and the catch returns
            // the fallback for either.
            return Color.parseColor(color);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Mixes the colour towards white by the fraction: lighten("#000000", 0.5f) gives "#7F7F7F". */
    public static String lighten(String color, float fraction) {
        // A colour that will not parse is blended from black.
        int c = parse(color, Color.BLACK);
        int blended = ColorUtils.blendARGB(c, Color.WHITE, fraction);
        // The alpha byte is masked off, so the result always has exactly six hex digits.
        return String.format("#%06X", 0xFFFFFF & blended);
    }

    /** Scales each channel by the factor: darken("#FFFFFF", 0.9f) gives "#E5E5E5". */
    public static String darken(String color, float factor) {
        int c = parse(color, Color.BLACK);
        // Each channel is multiplied and then truncated toward zero: "#808080" with 0.5 gives 64
        // per channel, so "#404040". Any alpha is dropped.
        int r = (int) (Color.red(c) * factor);
        int g = (int) (Color.green(c) * factor);
        int b = (int) (Color.blue(c) * factor);
        return String.format("#%02X%02X%02X", r, g, b);
    }

    private static void tintBackground(View view, int color) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        // A shape background keeps its outline and gets a new fill. Other drawables, except plain
        // colours, are tinted. No background, or a ColorDrawable, is replaced by a flat colour.
        // mutate() keeps the change away from other views that share the same drawable state.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else if (background != null && !(background instanceof ColorDrawable)) {
            background.mutate().setTint(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public static void changeBackgroundThemeColor(View view) {
        if (view != null) {
            // Color.BLUE is used when the stored theme string will not parse.
            tintBackground(view, parse(getThemeColor(view.getContext()), Color.BLUE));
        }
    }

    public static void changeBackgroundSecondaryThemeColor(View view) {
        if (view != null) {
            tintBackground(view, parse(getSCSecondaryThemeColor(view.getContext()), Color.BLUE));
        }
    }

    public static void changeBackgroundThemeStrokeColor(int width, View view) {
        if (view == null) {
            return;
        }
        // Replaces the view's background with a new white box rounded at 6dp, with a border width
        // dp wide in the theme colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dpToPx(6));
        drawable.setColor(Color.WHITE);
        drawable.setStroke(dpToPx(width), parse(getThemeColor(view.getContext()), Color.BLUE));
        view.setBackground(drawable);
    }

    /** The refer-code box: the theme colour (or the given one) as a light fill with a solid border. */
    public static void changeBackgroundColorForReferCode(View view, String color, boolean useTheme) {
        if (view == null) {
            return;
        }
        // When useTheme is true or the colour is null, the theme colour is used.
        int c = useTheme || color == null ? parse(getThemeColor(view.getContext()), Color.BLUE) : parse(color, Color.BLUE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dpToPx(6));
        // An alpha of 40 out of 255 gives a faint fill of the same hue, under a solid 1dp border.
        drawable.setColor(ColorUtils.setAlphaComponent(c, 40));
        drawable.setStroke(dpToPx(1), c);
        view.setBackground(drawable);
    }

    public static void setThemeBgColor(View view) {
        if (view != null) {
            view.setBackgroundColor(parse(getThemeColor(view.getContext()), Color.BLUE));
        }
    }

    public static void setThemeTextColor(TextView view) {
        if (view != null) {
            view.setTextColor(parse(getThemeColor(view.getContext()), Color.BLUE));
        }
    }

    /** Tints the vector drawable whose id the view's tag holds with the theme colour. */
    public static void setVectorColor(Context context, ImageView view) {
        // The tag must hold a drawable resource id as an Integer; any other tag, or none, leaves
        // the image as it is.
        if (view == null || !(view.getTag() instanceof Integer)) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, (Integer) view.getTag());
        if (drawable != null) {
            // mutate() keeps the tint off other users of the same drawable resource.
            drawable = drawable.mutate();
            drawable.setTint(parse(getThemeColor(context), Color.BLUE));
            view.setImageDrawable(drawable);
        }
    }

    public static void setStatusbarColor(Window window) {
        if (window == null) {
            return;
        }
        // Only the saved status-bar colour is used, defaulting to DEFAULT_STATUSBAR_COLOR, with
        // dark grey if it will not parse.
        String color = prefs(window.getContext()).getString("_flyy_sp_statusbar_theme_color", DEFAULT_STATUSBAR_COLOR);
        window.setStatusBarColor(parse(color, Color.DKGRAY));
    }

    /** Paints the screen's background with the app info's background theme (a colour) or the theme colour. */
    public static void getBackgroundImage(Context context, View view) {
        FlyyAppInfoData info = getAppInfoFromSP(context);
        // Uses the same '#' test as getThemeColor. White applies only when such a colour then
        // fails to parse.
        if (info != null && info.getBgTheme() != null && info.getBgTheme().startsWith("#")) {
            view.setBackgroundColor(parse(info.getBgTheme(), Color.WHITE));
        } else {
            setThemeBgColor(view);
        }
    }

    public static void getTitleFont(Context context, TextView view) {
        // A font that cannot be loaded leaves the typeface as it was.
        Typeface font = ResourcesCompat.getFont(context, R.font.montserrat_medium);
        if (font != null) {
            view.setTypeface(font, Typeface.BOLD);
        }
    }

    public static void getTitleSize(Context context, TextView view) {
        // Always sets 18sp, whatever the context.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    /** Highlights the text of a button box while it is pressed. */
    @SuppressLint("ClickableViewAccessibility")
    public static void setTextInsideLLTouchListener(Context context, LinearLayout layout, TextView text) {
        // The text colour is captured once, at setup. Any later colour set on the view is undone
        // on the next release.
        final int normal = text.getCurrentTextColor();
        layout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                text.setTextColor(Color.WHITE);
                // Pressing shows white text on a theme-filled box. Release or cancel restores the
                // text colour and draws the stroked box, which replaces the layout's original
                // background.
                changeBackgroundThemeColor(layout);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                text.setTextColor(normal);
                changeBackgroundThemeStrokeColor(1, layout);
            }
            // Returning false leaves the event to the layout's own click handling.
            return false;
        });
    }

    // end theming and sizes

    // begin images

    public static void setGlide(Context context, String url, ImageView view) {
        // A null view, a null context or a destroyed Activity is skipped, because Glide refuses to
        // start a load for a destroyed Activity.
        if (view == null || isDestroyed(context)) {
            return;
        }
        // reward_flyy shows while the image loads and again if loading fails.
        Glide.with(context).load(url).placeholder(R.drawable.reward_flyy).error(R.drawable.reward_flyy).into(view);
    }

    public static void setGlide(Context context, int drawableRes, ImageView view) {
        if (view != null && !isDestroyed(context)) {
            Glide.with(context).load(drawableRes).into(view);
        }
    }

    public static void setGlideWithoutPlaceholder(Context context, String url, ImageView view) {
        if (view != null && !isDestroyed(context)) {
            Glide.with(context).load(url).into(view);
        }
    }

    public static void setGlideWithCache(Context context, String url, ImageView view) {
        if (view != null && !isDestroyed(context)) {
            // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.reward_flyy).into(view);
        }
    }

    public static void setGlideCircleWithLoader(Context context, String url, ImageView view) {
        if (view != null && !isDestroyed(context)) {
            Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.reward_flyy).into(view);
        }
    }

    public static void setGlideCircleWithLoaderForProfile(Context context, String url, ImageView view) {
        if (view != null && !isDestroyed(context)) {
            // Uses the user icon as both placeholder and error image, so a failed avatar still
            // shows a face shape.
            Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_user_flyy).error(R.drawable.ic_user_flyy).into(view);
        }
    }

    private static boolean isDestroyed(Context context) {
        // Only an Activity can count as destroyed; any other non-null context passes.
        return context == null || (context instanceof Activity && ((Activity) context).isDestroyed());
    }

    // end images

    // begin deeplinks and web

    /**
     * Web links open in the SDK's browser screen; other links go to the app (the deeplink package)
     * and, where the app does not take them, to the SDK's own screens.
     */
    public static void openDeeplink(Context context, String deeplink) {
        if (deeplink == null || deeplink.length() == 0) {
            return;
        }
        Uri uri = Uri.parse(deeplink);
        // http and https, in any case, go to the SDK's browser screen, and that covers every web
        // link.
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            openDeeplinkWithWebView(context, deeplink);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent is limited to Flyy.appPackageForDeeplink. When no activity there resolves it,
        // the link goes to Flyy.handleDeeplink.
        intent.setPackage(Flyy.appPackageForDeeplink);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Flyy.handleDeeplink(context, deeplink);
        }
    }

    /** subAction "webview" keeps web links in the SDK's browser, "browser" hands them to the device's browser. */
    public static void openDeeplinkWith(Context context, String deeplink, String subAction) {
        if (deeplink == null || deeplink.length() == 0) {
            return;
        }
        // Any other subAction, null included, takes the openDeeplink path.
        if ("browser".equalsIgnoreCase(subAction)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no external browser installed, the link opens in the SDK's browser screen
                // instead.
                openDeeplinkWithWebView(context, deeplink);
            }
        } else if ("webview".equalsIgnoreCase(subAction)) {
            openDeeplinkWithWebView(context, deeplink);
        } else {
            openDeeplink(context, deeplink);
        }
    }

    public static void openDeeplinkWithWebView(Context context, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        // The URL travels in the "url" extra, and NEW_TASK lets a context that is not an Activity
        // start the screen.
        Intent intent = new Intent(context, FlyyBrowserActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void loadWebView(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for loaded pages. Overview mode together with a
        // wide viewport fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new CustomWebViewClient(context, webView));
    }

    // end deeplinks and web

    // begin dialogs

    private static AlertDialog dialog(Context context, View view, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create();
        // A transparent window background lets the inflated layout's own shape show in place of
        // the default dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public static LinearLayout getProgressDialogView(Context context, String text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dpToPx(20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        // The spinner is tinted with the theme colour.
        bar.setIndeterminateTintList(ColorStateList.valueOf(parse(getThemeColor(context), Color.BLUE)));
        layout.addView(bar);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        label.setPadding(padding, 0, 0, 0);
        layout.addView(label);
        return layout;
    }

    public static void showProgressDialog(Context context, String text) {
        // Any earlier tracked dialog is dismissed first. A destroyed Activity gets no dialog, and
        // the field stays null.
        hideProgressDialog();
        if (isDestroyed(context)) {
            return;
        }
        // Not cancelable by back or by an outside touch; hideProgressDialog is what closes it.
        progressDialog = dialog(context, getProgressDialogView(context, text), false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        // The field is cleared even when the dialog is not showing, so calling this twice does
        // nothing further.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** Opens the terms of an offer in a bottom sheet unless they were accepted already. */
    public static void displayTncDialog(Context context, FragmentManager manager, FlyyOffers offer) {
        // No sheet opens for a null offer, an offer with its terms flag off, or terms already
        // accepted.
        if (offer == null || !offer.isToShowTnc() || offer.isTncAccepted()) {
            return;
        }
        FlyyBottomSheetDialogFragment sheet = new FlyyBottomSheetDialogFragment();
        android.os.Bundle args = new android.os.Bundle();
        // The offer goes into the sheet's arguments as a Parcelable under "offer".
        args.putParcelable("offer", offer);
        sheet.setArguments(args);
        sheet.show(manager, "flyy_tnc");
    }

    /** The steps of a check-in strip: one per milestone, done up to the streak, the next one current. */
    public static List<FlyyStepBean> getBeanList(Context context, FlyyOffers offer, Drawable rewardDrawable) {
        List<FlyyStepBean> beans = new ArrayList<>();
        List<FlyyOfferMilestones> milestones = offer.getFlyyOfferMilestones();
        // The milestones decide the step count when there are any; otherwise the offer's total
        // streak does.
        int count = milestones != null && milestones.size() > 0 ? milestones.size() : offer.getTotalStreak();
        for (int i = 0; i < count; i++) {
            // With a streak of 2 and no check-in today, steps 0 and 1 are completed, step 2 is
            // current and the rest are undone. Once the user has checked in, no step is current.
            int state = i < offer.getStreak() ? FlyyStepBean.STEP_COMPLETED
                    : (i == offer.getStreak() && !offer.isCheckedIn() ? FlyyStepBean.STEP_CURRENT : FlyyStepBean.STEP_UNDO);
            // The milestone's value becomes the label; without one the label is "Day n", counting
            // from 1.
            String name = milestones != null && i < milestones.size() && milestones.get(i).getValue() != null
                    ? milestones.get(i).getValue() : "Day " + (i + 1);
            // Steps whose milestone has a positive max price carry rewardDrawable, which the step
            // view draws above them. All such steps share that one drawable.
            boolean rewarded = milestones != null && i < milestones.size() && milestones.get(i).getMaxPrice() > 0;
            beans.add(new FlyyStepBean(name, state, rewarded ? rewardDrawable : null));
        }
        return beans;
    }

    /** A small bubble above the tapped step telling the milestone's reward. */
    public static void popup(Context context, int x, int y, int[] parentLocation, FlyyOffers offer, FlyyOfferMilestones milestone) {
        TextView text = new TextView(context);
        int padding = dpToPx(8);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(6));
        bg.setColor(parse(getThemeColor(context), Color.BLUE));
        text.setBackground(bg);
        String label = offer.getCurrencyLabel() != null ? offer.getCurrencyLabel() : "Cash";
        // Equal min and max show a single amount; otherwise a range is shown. A min of 10 and a
        // max of 50 in "Coins" gives "value: 10 Coins - 50 Coins".
        if (milestone.getMinPrice() == milestone.getMaxPrice()) {
            text.setText(String.format(Locale.ENGLISH, "%s: %s", milestone.getValue(), setRewardText(milestone.getMaxPrice(), label)));
        } else {
            text.setText(String.format(Locale.ENGLISH, "%s: %s - %s", milestone.getValue(), setRewardText(milestone.getMinPrice(), label), setRewardText(milestone.getMaxPrice(), label)));
        }
        // Built as focusable and outside-touchable, so a tap outside the bubble closes it.
        PopupWindow window = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // Shown only for an Activity context. The tap's x,y is offset by the parent's screen
        // location, then shifted 40dp left and 60dp up.
        if (context instanceof Activity) {
            View root = ((Activity) context).getWindow().getDecorView();
            window.showAtLocation(root, Gravity.NO_GRAVITY, parentLocation[0] + x - dpToPx(40), parentLocation[1] + y - dpToPx(60));
        }
    }

    /**
     * The scratch card dialog. An unscratched card reveals its reward once scratched past the
     * threshold: the scratch is sent to the backend (FlyyUserRewardsWorker), which credits it once.
     */
    public static void openScratchDialog(Context context, FlyyUserOffer offer, List<FlyyUserOffer> offers, RecyclerView.Adapter<?> adapter) {
        if (offer == null || isDestroyed(context)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.flyy_dialog_scratch_card, null, false);
        TextView title = view.findViewById(R.id.flyy_sc_title);
        TextView message = view.findViewById(R.id.flyy_sc_message);
        TextView reward = view.findViewById(R.id.flyy_sc_reward);
        TextView refNumber = view.findViewById(R.id.flyy_sc_ref_number);
        TextView earnedOn = view.findViewById(R.id.flyy_sc_earned_on);
        TextView button = view.findViewById(R.id.flyy_sc_action_button);
        ImageView rewardIcon = view.findViewById(R.id.flyy_sc_reward_icon);
        View cover = view.findViewById(R.id.flyy_sc_cover);
        View behind = view.findViewById(R.id.flyy_sc_behind);
        // The shared static fields now point at this dialog's views, replacing those of any
        // earlier scratch dialog.
        llProcessingDialog = view.findViewById(R.id.flyy_sc_processing);
        actionButton = button;
        changeBackgroundThemeColor(cover);
        changeBackgroundThemeColor(button);

        title.setText(offer.getOfferTitle() != null ? offer.getOfferTitle() : "Scratch card");
        message.setText("Scratch the card to reveal your reward");
        reward.setText(offer.getOfferMessage());
        setGlideWithoutPlaceholder(context, offer.getRewardLogo(), rewardIcon);
        refNumber.setText(String.format("Ref number: #%s", offer.getRef()));
        earnedOn.setText(String.format("Earned On: %s", getDateTimeForRewards(offer.getCreatedAt())));
        // The action button starts hidden whether or not the card has been scratched.
        button.setVisibility(View.GONE);

        AlertDialog alertDialog = dialog(context, view, true);
        // When the scratch activity hosts the dialog, its fields get this dialog's views, and
        // closing the dialog finishes that activity.
        if (context instanceof FlyyRewardWonScratchDialogActivity) {
            FlyyRewardWonScratchDialogActivity host = (FlyyRewardWonScratchDialogActivity) context;
            host.title = title;
            host.message = message;
            host.tvRefNumber = refNumber;
            host.tvEarnedOn = earnedOn;
            host.actionButton = button;
            host.alertDialog = alertDialog;
            alertDialog.setOnDismissListener(d -> host.finish());
        }

        // getScratched returns a Boolean, and Boolean.TRUE.equals treats null as not scratched. A
        // scratched card opens already uncovered.
        if (Boolean.TRUE.equals(offer.getScratched())) {
            cover.setVisibility(View.GONE);
            message.setVisibility(View.INVISIBLE);
        } else {
            // A threshold of 0.5 fires the completion callback once half the cover has been
            // cleared.
            ScratchoffController controller = new ScratchoffController(context)
                    .setThresholdPercent(0.5d)
                    .setCompletionCallback(() -> {
                        message.setVisibility(View.INVISIBLE);
                        // The offer is marked as processing and the shared processing box is shown
                        // before the worker is queued.
                        offer.setProcessing(true);
                        if (llProcessingDialog != null) {
                            llProcessingDialog.setVisibility(View.VISIBLE);
                        }
                        // The worker gets the tag update_reward and the offer's ref. It waits for
                        // a network, and its result does not come back to this dialog.
                        Data data = new Data.Builder().putString("tag", "update_reward").putString("ref_num", offer.getRef()).build();
                        getWorkManager(context).enqueue(new OneTimeWorkRequest.Builder(FlyyUserRewardsWorker.class)
                                .setConstraints(connected()).setInputData(data).build());
                        if (offer.isShowConfetti()) {
                            showConfetti(view.findViewById(R.id.flyy_sc_konfetti));
                        }
                    });
            // attach joins the scratchable cover to the view behind it, which the scratching
            // reveals.
            controller.attach(cover, behind);
            if (context instanceof FlyyRewardWonScratchDialogActivity) {
                ((FlyyRewardWonScratchDialogActivity) context).controller = controller;
            }
        }
        alertDialog.show();
    }

    /** The reward-won popup: title, message, a button that opens the deeplink, confetti if asked. */
    public static void showRewardWonPopup(Activity activity, FlyyRewardWon data) {
        View view = LayoutInflater.from(activity).inflate(R.layout.flyy_dialog_reward_won, null, false);
        ((TextView) view.findViewById(R.id.flyy_rw_title)).setText(getHtmlString(data.getTitle()));
        ((TextView) view.findViewById(R.id.flyy_rw_message)).setText(getHtmlString(data.getMessage()));
        TextView button = view.findViewById(R.id.flyy_rw_button);
        changeBackgroundThemeColor(button);
        button.setText(data.getButtonText() != null && data.getButtonText().length() > 0 ? data.getButtonText() : "OK");
        AlertDialog alertDialog = dialog(activity, view, true);
        // Dismissing the popup by any route finishes the host activity, so the activity ends with
        // it.
        alertDialog.setOnDismissListener(d -> activity.finish());
        button.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // With an empty or null deeplink, the button just closes the popup.
                if (data.getDeeplink() != null && data.getDeeplink().length() > 0) {
                    openDeeplink(activity, data.getDeeplink());
                }
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.flyy_rw_close).setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
        // Confetti starts only after the dialog is shown, and only when the data asks for it.
        if (data.isShowConfetti()) {
            showConfetti(view.findViewById(R.id.flyy_rw_konfetti));
        }
    }

    private static void showConfetti(KonfettiView konfettiView) {
        if (konfettiView == null) {
            return;
        }
        // Uses the colours the host has set, or yellow, green and magenta while none are set.
        List<Integer> colors = confettiColorsList != null && confettiColorsList.size() > 0
                ? confettiColorsList : java.util.Arrays.asList(Color.YELLOW, Color.GREEN, Color.MAGENTA);
        // Particles fly in every direction and live for 2 s. They are emitted along a line from
        // 50px left of the view to 50px past its right edge, 50px above its top, at 300 per second
        // for 3 seconds.
        konfettiView.build()
                .addColors(colors)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, (float) konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(300, 3000L);
    }

    /**
     * An in-app notification (or a host's popup): title, message, optional image and a button that
     * opens the deeplink and reports the click.
     */
    public static void handleAction(Context context, int notificationId, String title, String message, String bigImage, String deeplink, Integer offerId) {
        View view = LayoutInflater.from(context).inflate(R.layout.flyy_dialog_notification, null, false);
        ((TextView) view.findViewById(R.id.flyy_nd_title)).setText(getHtmlString(title));
        ((TextView) view.findViewById(R.id.flyy_nd_message)).setText(getHtmlString(message));
        ImageView image = view.findViewById(R.id.flyy_nd_image);
        if (bigImage != null && bigImage.length() > 0) {
            setGlide(context, bigImage, image);
        } else {
            // Without an image URL, the image view is removed from the layout.
            image.setVisibility(View.GONE);
        }
        TextView button = view.findViewById(R.id.flyy_nd_button);
        changeBackgroundThemeColor(button);
        AlertDialog alertDialog = dialog(context, view, true);
        // In an Activity, dismissing the dialog finishes that activity.
        if (context instanceof Activity) {
            alertDialog.setOnDismissListener(d -> ((Activity) context).finish());
        }
        button.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The click is reported with the notification id, the offer id (null sent as 0)
                // and the source "inapp" before the deeplink opens.
                Flyy.sendNotificationClicked(notificationId, offerId == null ? 0 : offerId, "inapp");
                // openDeeplink returns at once for a null or empty link, so the button then only
                // reports the click and closes.
                openDeeplink(context, deeplink);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /** Lets the user pick which currency's transactions to open. */
    public static void showTransactionPopup(Context context, List<FlyyWalletData> balances) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int padding = dpToPx(16);
        list.setPadding(padding, padding, padding, padding);
        // One listener serves every row; each row's tag holds the wallet entry it stands for.
        TransactionPopupClickListener listener = new TransactionPopupClickListener();
        for (FlyyWalletData data : balances) {
            TextView row = new TextView(context);
            row.setPadding(0, padding / 2, 0, padding / 2);
            row.setTextColor(Color.BLACK);
            row.setText(String.format(Locale.ENGLISH, "%s: %s", data.getRewardType(), formatCurrency(data.getBalance())));
            row.setTag(data);
            row.setOnClickListener(listener);
            list.addView(row);
        }
        // Kept in transactionsOptionDialog, replacing any dialog stored there before.
        transactionsOptionDialog = dialog(context, list, true);
        transactionsOptionDialog.show();
    }

    /** The tournament leaderboard, the user's own row first. */
    public static void showLeaderboardPopup(Context context, List<FlyyLeaderboard> leaderboard, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.flyy_dialog_leaderboard, null, false);
        ((TextView) view.findViewById(R.id.flyy_lb_message)).setText(getHtmlString(message));
        LinearLayout rows = view.findViewById(R.id.flyy_lb_rows);
        // Rows follow the list's order. A prize of 0 or less leaves the prize column empty.
        for (FlyyLeaderboard row : leaderboard) {
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            text.setPadding(0, dpToPx(6), 0, dpToPx(6));
            text.setText(String.format(Locale.ENGLISH, "#%d  %s  %d  %s", row.getRank(), row.getName(), row.getScore(),
                    row.getPrize() > 0 ? setRewardText(row.getPrize(), row.getPrizeType()) : ""));
            rows.addView(text);
        }
        AlertDialog alertDialog = dialog(context, view, true);
        view.findViewById(R.id.flyy_lb_close).setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
    }

    /** The gift card buy form: name and email, then the order is sent (GiftCardBuyClickListener). */
    public static void showBuyForm(Context context, FlyyGiftCardData giftCard, Dialog buyFormDialog, FlyyOnNetworkCallCompleted completed, FlyyOnFlyyGiftCardBought bought) {
        View view = LayoutInflater.from(context).inflate(R.layout.flyy_dialog_buy_gift_card, null, false);
        ((TextView) view.findViewById(R.id.flyy_bf_title)).setText(giftCard.getName());
        FlyyEditTextBackEvent name = view.findViewById(R.id.flyy_bf_name);
        FlyyEditTextBackEvent email = view.findViewById(R.id.flyy_bf_email);
        TextView buy = view.findViewById(R.id.flyy_bf_buy);
        changeBackgroundThemeColor(buy);
        // A dialog passed in is reused for the form; otherwise a new one is built.
        Dialog form = buyFormDialog != null ? buyFormDialog : new Dialog(context);
        form.setContentView(view);
        // When a card is bought, the form closes before bought hears the order. completed is
        // handed on to the buy listener unchanged.
        buy.setOnClickListener(new GiftCardBuyClickListener(name, email, giftCard, context, completed, giftCardOrder -> {
            form.dismiss();
            bought.onGiftCardBought(giftCardOrder);
        }));
        form.show();
    }

    // end dialogs

    private FlyyUtility() {
    }
}
