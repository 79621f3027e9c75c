package com.sybenor.bucketlist;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The older screens' shared state and helpers: values one screen hands to the next (the add-bucket
 * flow, the feed's current post), and small view, date and sharing helpers.
 */
public final class MainApplication {
    /** Where the older screens' images are served from when a bare key is given. */
    static final String IMAGE_HOST = "https://images.bucketeer.example/";
    /** Length in ms of the sheet scrim fades. */
    public static final Integer DEFAULT_SIZE = 300;
    /** The CustomBucket page that picks a bucket and answers through setResult. */
    public static final String bucketListPage = "5";

    /** 1 while a bucket chosen on another screen waits to be handed to the add flow. */
    public static int offset;
    public static String bucketName, bucketImage, bucketId, bucketCreatedBy;
    public static String bucketTitle, bucketDescription, bucketLocation, selectedId, locationId;
    /** Profile fields handed to the edit screen; the explore sheet also hands a bucket through them. */
    public static String userCity, userCountry, userBio, userGender, userName;
    /** Excitement level ("0".."4") and its label, picked on CustomBucket page 4. */
    public static String ratingLevel, ratingText;
    /** Comma-joined names and uids of the people tagged on CustomBucket page 3. */
    public static String taggedNames, taggedUids;
    public static ArrayList<String> tagList = new ArrayList<>();
    public static ArrayList<String> nameList = new ArrayList<>();
    /** A post (or new bucket) the feed shows first on its next load. */
    public static JsonObject jsonResponse;
    /** The bucket id of the post the feed is on. */
    public static String searchText;
    public static String referrer;
    public static int scrollPosition;
    public static int selectedTab;
    public static int counter;
    public static int retryCount;
    public static boolean shouldRefresh;
    public static Map<String, String> dataMap;
    /** The loader view last made by showLoader. */
    public static View loaderView;

    private MainApplication() {
    }

    public static void loadImage(Context context, String image, ImageView imageView) {
        if (image == null || image.isEmpty()) {
            return;
        }
        Glide.with(context).load(image.contains("://") ? image : IMAGE_HOST + image).into(imageView);
    }

    public static void setImageTint(Context context, ImageView view, int colorRes) {
        view.setColorFilter(ContextCompat.getColor(context, colorRes));
    }

    public static void setBackgroundTint(Context context, View view, int colorRes) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
    }

    public static void setTextTint(Context context, EditText view, int colorRes) {
        setBackgroundTint(context, view, colorRes);
    }

    public static void tintEditText(Context context, EditText view, int colorRes) {
        setBackgroundTint(context, view, colorRes);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /** Shows a two-line toast: a title and a hint. */
    public static void showBucketAddedToast(Activity activity, String title, String hint) {
        Toast.makeText(activity, title + "\n" + hint, Toast.LENGTH_SHORT).show();
    }

    /** A centred progress view, kept in loaderView so the screen can remove it later. */
    public static View showLoader(Context context, int style) {
        ProgressBar loader = new ProgressBar(context);
        loaderView = loader;
        return loader;
    }

    /** Asks whether to leave the screen; yes finishes it. The kind tells which screen asks. */
    public static Dialog showDiscardDialog(final Activity activity, int kind) {
        String message = kind == 1 ? "Discard the selected videos?" : kind == 4 ? "Discard the selected photos?" : "Discard this post?";
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Discard", (dialog, which) -> activity.finish())
                .setNegativeButton("Keep", null)
                .create();
    }

    public static Dialog createDialog(Activity activity, int kind) {
        return showDiscardDialog(activity, kind);
    }

    public static void fadeView(Context context, View view, float from, float to, long duration) {
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setDuration(duration).start();
    }

    public static void applyTextStyle(Context context, TextView view) {
        view.setTypeface(view.getTypeface(), Typeface.BOLD);
    }

    public static void applyIconFont(Context context, TextView view) {
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
    }

    /** Re-writes a date from one pattern to another; the input as it was when it does not parse. */
    public static String formatDate(String from, String to, String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static String convertDateFormat(String from, String to, String date) {
        return formatDate(from, to, date);
    }

    /** "sky diving" gives "Sky Diving". */
    public static String capitalizeWords(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return out.toString();
    }

    public static String captializeWords(String text) {
        return capitalizeWords(text);
    }

    /** 999 stays "999", 1500 gives "1.5K", 2000000 gives "2M". */
    public static String formatCount(Context context, int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        double value = count < 1_000_000 ? count / 1000.0 : count / 1_000_000.0;
        String text = String.format(Locale.US, "%.1f", value).replace(".0", "");
        if (count < 1_000_000 && text.equals("1000")) {
            return "1M";
        }
        return text + (count < 1_000_000 ? "K" : "M");
    }

    public static String joinList(Context context, List<String> items) {
        return TextUtils.join(",", items);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Opens the user's profile: own mode "1" for the signed-in user, "2" for anyone else. */
    public static void openProfile(String uid, Context context, Class<?> profileScreen) {
        String mode = uid != null && uid.equals(SessionPrefs.getUserId(context)) ? "1" : "2";
        context.startActivity(new Intent(context, profileScreen).putExtra("uid", uid).putExtra("profile", mode));
    }

    /** Offers the text (and the picture's address) to the share targets, or to one app. */
    public static void shareImageToPackage(Context context, String imageUrl, String text, String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, imageUrl == null ? text : text + "\n" + imageUrl);
        if (packageName != null) {
            share.setPackage(packageName);
        }
        context.startActivity(Intent.createChooser(share, "Share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Tells the server which device token reaches the user (an empty user key: not signed in). */
    public static void updateNotification(Context context, String deviceToken, String userKey) {
        Map<String, String> params = new HashMap<>();
        params.put("device_token", deviceToken);
        params.put("uid", userKey);
        ApiClient.getInstance(context).getService().updateDeviceToken(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /** Forgets what the add-bucket flow picked (excitement, tags, place). */
    public static void resetState() {
        ratingLevel = null;
        ratingText = null;
        taggedNames = null;
        taggedUids = null;
        locationId = null;
        offset = 0;
    }
}
