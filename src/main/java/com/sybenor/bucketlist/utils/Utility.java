/*
 * Stateless static helpers used across screens: showing and hiding views, focus and keyboard
 * control, toasts and dialogs, sharing, clipboard, capturing views as bitmaps, storage
 * permissions, number and date string conversion, and JSON output. The one multi-step flow is
 * saveViewAsImage. It checks storage permission, waits for the view's next layout, captures it
 * with captureViewBitmap, writes a PNG to the share model's path and reports the outcome through
 * SybenorEventListener; Event and notifyEvent pass codes to that same listener. The methods at the
 * end are alternate names that forward to the main ones.
 */
package com.sybenor.bucketlist.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.Repository;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.easypermissions.EasyPermissions;
import com.sybenor.bucketlist.easypermissions.helper.PermissionHelper;
import com.sybenor.bucketlist.models.local.LocalShareModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class Utility
{

    public static void shareContent(Activity activity, final LocalShareModel localShareModel){
        Intent mIntent = new Intent("android.intent.action.SEND");
        mIntent.setType("text/*");
        mIntent.putExtra("android.intent.extra.TEXT", localShareModel.getShareText());
        if (localShareModel.getFilePath() != null) {
            mIntent.setType("image/*");
            mIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(localShareModel.getFilePath())));
        }
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app open the attached
        // content URI.
        mIntent.addFlags(1);
        try {
            activity.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            // If no activity accepts the intent directly, the package is cleared and the intent is
            // retried through the system chooser; the logged exception is the first failure.
            mIntent.setPackage(null);
            activity.startActivity(Intent.createChooser(mIntent, null));
            ExceptionLogger.getLogger(Utility.class).logException(e);
        }
    }

    public static void restartKeyboardInput(Context activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard with SHOW_FORCED, then restarts input on editText so the
        // keyboard reconnects to that field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        imm.restartInput(editText);
    }

    public static void showViews(View ... v) {
        for (View view : v) {
            // Null entries are skipped and views that are already visible are left alone, so
            // callers can pass views that may be absent.
            if (view != null && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static String decrementNumericString(String numericString) {

        try {
            // Non-numeric input, including null, comes back unchanged: "5" gives "4" and "abc"
            // gives "abc"; Integer.MIN_VALUE wraps around to Integer.MAX_VALUE.
            return Integer.toString(Integer.parseInt(numericString) - 1);
        } catch (NumberFormatException e) {
            return numericString;
        }

    }

    public static Bitmap captureViewBitmap(View hiddenView, View whichViewShow) {
        Bitmap bitmap;
        // A view that has never been measured is measured and laid out at exactly hiddenView's
        // width and height before drawing, so a view that is not on screen can still be rendered.
        if (whichViewShow.getMeasuredHeight() <= 0) {
            int width = hiddenView.getWidth() ;
            int height = hiddenView.getHeight();

            whichViewShow.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            bitmap = Bitmap.createBitmap(whichViewShow.getMeasuredWidth(), whichViewShow.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            whichViewShow.layout(0, 0, whichViewShow.getMeasuredWidth(), whichViewShow.getMeasuredHeight());
            whichViewShow.draw(canvas);
            return bitmap;
        } else {

            // A measured view is drawn at its current size; Bitmap.createBitmap throws if either
            // dimension is zero, so the view must already be laid out.
            bitmap = Bitmap.createBitmap(whichViewShow.getWidth(), whichViewShow.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            whichViewShow.draw(canvas);
            return bitmap;
        }
    }

    public static String incrementNumericString(String numericString) {

        try {
            // Same rules as the decrement: unparseable input is returned as is, and
            // Integer.MAX_VALUE wraps around to Integer.MIN_VALUE.
            return Integer.toString(Integer.parseInt(numericString) + 1);
        } catch (NumberFormatException e) {
            return numericString;
        }
    }

    public static String formatDate(String format, String origDate) {

        try {
            // origDate must be in yyyy-MM-dd form and is re-rendered with the caller's pattern,
            // using the default locale and time zone; a parse failure is printed and gives an
            // empty string.
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");

            DateFormat df = new SimpleDateFormat(format);

            return df.format(sdfSource.parse(origDate));

        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return "";
    }

    public static void copyToClipboard(Context context, String label, String text) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // The label is the clip's description as the system shows it, not part of the copied text.
        ClipData clip = ClipData.newPlainText(label, text);

        clipboard.setPrimaryClip(clip);
    }

    public static File createImageFile(Context context) throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageFileName = "JPEG_" + timeStamp + "_";

        // This is the app-specific Pictures directory; getExternalFilesDir can return null when
        // external storage is unavailable, and createTempFile then falls back to the system temp
        // directory.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // createTempFile adds a random part after the prefix, so two calls within the same second
        // still get different files.
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    public static void showToastIfEnabled(final Context context, final String message, final Boolean isToastNeeded) {
        // isToastNeeded is unboxed here, so a null Boolean throws NullPointerException.
        if (isToastNeeded) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // Any failure is logged and turned into an empty string.
            ExceptionLogger.getLogger(Utility.class).logException(e);
        }
        return "";
    }

    public static Boolean hasStoragePermissions(Context context) {
        // From API 33 (TIRAMISU) the granular video and image permissions are checked; below that,
        // read and write external storage. requestStoragePermissions asks for the same pairs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return EasyPermissions.hasPermissions(context, "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES");
        } else {
            return EasyPermissions.hasPermissions(context, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    public static boolean isNullOrEmptyString(String s) {
        // Null, the exact text "null" and whitespace-only strings count as empty; " null " with
        // spaces does not, because the "null" check runs before trimming.
        return s == null || s.equals("null") || s.trim().length() <= 0;
    }

    public static void hideKeyboard(Context context, View view) {
        if (view != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the view's window token, so any view attached to the focused window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideViews(View ... views) {
        for (View view : views) {
            if (view != null && view.getVisibility() != View.GONE) {
                // A running view animation is cleared first so it doesn't keep drawing the view
                // after it is set GONE.
                if(view.getAnimation() != null){
                    view.clearAnimation();
                }
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void makeViewsInvisible(View ... views) {
        for (View view : views) {
            if (view != null && view.getVisibility() != View.INVISIBLE ) {
                // Same steps as hideViews, but the view keeps its space in the layout.
                if(view.getAnimation() != null){
                    view.clearAnimation();
                }
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static Boolean isOlderThanOneDay(Long timeStamp) {
        if(timeStamp != null){
            long difference = System.currentTimeMillis() - timeStamp;
            long mHours = TimeUnit.MILLISECONDS.toHours(difference);
            // Hours are truncated, so 23 h 59 min counts as 23 and returns false; a null timestamp
            // counts as old, and a future one gives a negative difference and false.
            return mHours >= 24;
        }else{
            return true;
        }
    }

    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // disconnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void saveViewAsImage(View view, final int requestCode, final LocalShareModel shareModel, final SybenorEventListener sybenorEventListener) {
        // Without storage permission nothing happens and the listener is never called; otherwise
        // the capture waits for the view's next layout change, so the caller must trigger a layout
        // after this call.
        if (hasStoragePermissions(view.getContext())) {
            // A one-element array lets the anonymous listener change the flag; the listener stays
            // registered, so later layouts still reach it but return at once.
            final boolean closingViewShown[] = {false};

            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (!closingViewShown[0]) {
                        closingViewShown[0] = true; // to prevent the view from being shown again
                        FileOutputStream out = null;
                        try {

                            out = new FileOutputStream(shareModel.getFilePath());

                            Bitmap bitmap = captureViewBitmap(view, view);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                            // On success the listener gets the model with requestCode.
                            sybenorEventListener.onEvent(requestCode, shareModel);

                        } catch (Exception e) {
                            e.getMessage();
                            ExceptionLogger.getLogger(getClass()).logException(e);
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException ignored) {
                                }
                            }
                            // On any failure the listener gets null for the same requestCode, so
                            // callers tell the two outcomes apart by the data.
                            sybenorEventListener.onEvent(requestCode, null);
                        }

                    }
                }
            });
        }
    }

    public static void openCustomTab(String url, Activity activity) {
        try {
            Log.d("Utility", "🎃 Enter custom tab");
            Repository repository = Repository.getInstance(activity.getBaseContext());
            // A null or empty url does nothing.
            if (url != null && !url.isEmpty()) {
                Uri mUrl = Uri.parse(url);
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // OR-ing in 0xff000000 forces the alpha byte to fully opaque: 0x80336699 becomes
                // 0xff336699.
                int colorInt = ContextCompat.getColor(activity.getApplicationContext(), R.color.colorPrimary) | 0xff000000;
                builder.setToolbarColor(colorInt);
                int secondaryColorInt = ContextCompat.getColor(activity.getApplicationContext(), R.color.colorPrimaryDark);
                builder.setSecondaryToolbarColor(secondaryColorInt);
                CustomTabsIntent customTabsIntent = builder.build();
                Intent customTabsIntentIntent = customTabsIntent.intent;
                // The intent is pinned to the Chrome package; if no activity matches it, launchUrl
                // throws and the catch below logs the error.
                customTabsIntentIntent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(activity, mUrl);
            }
        } catch (Exception e) {
            Log.d("Utility", "🎃" + e.getLocalizedMessage());
            ExceptionLogger.getLogger(Utility.class).logException(e);
        }
    }
    public static void clearViewFocus(View textView) {
        textView.clearFocus();
        // Also makes the view unfocusable, so it stays unfocused until requestViewFocus turns
        // focus back on.
        textView.setFocusable(false);
    }

    public static void requestViewFocus(View textView) {
        // Focusable-in-touch-mode must be set first, or requestFocus fails while the device is in
        // touch mode.
        textView.setFocusableInTouchMode(true);
        textView.setFocusable(true);
        textView.requestFocus();
    }
    public static void requestStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 153 must match the one the activity's permission result handler checks.
            PermissionHelper.newInstance(activity).requestPermissions(153, "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES");
        } else {
                PermissionHelper.newInstance(activity).requestPermissions(153, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }



    public static String toJson2(Object readInvoice) {
        // A new Moshi is built on every call; the Object adapter picks how to write each value
        // from its runtime type.
        Moshi moshi = new Moshi.Builder().build();

        JsonAdapter<Object> typeAdapter = moshi.adapter(Object.class);
        return typeAdapter.toJson(readInvoice);
    }

    public static void setClickListeners(View.OnClickListener onClickListener, View ... views) {
         for (View view : views) {
             if (view != null) {
                 view.setOnClickListener(onClickListener);
             }
         }
    }

    public static void loadImage(RequestManager requestManager, ImageView imageView, String url) {
        // DiskCacheStrategy.ALL caches both the original and the transformed image; the bg_fill
        // colour shows until the load finishes.
        requestManager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.bg_fill)
                .into(imageView);
    }

    public static void showLongToastOnUiThread(Activity activity, String message) {
        // A null activity is ignored; the toast is posted with runOnUiThread, so this can be
        // called from a background thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    public static void showShortToastOnUiThread(Activity activity, String message) {
        // Same as the long variant, but with the short duration.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    public static int dpToPx(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.625 is
        // 7.875, plus 0.5 is 8.375, which gives 8.
        return (int) (dp * density + 0.5f);
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean isListEmpty(List<?> list) {
        // A null list counts as empty.
        return list == null || list.size() <= 0;
    }

    public static boolean isActivityAlive(Activity activity) {
        // A null or finishing activity counts as not alive.
        return activity != null && !(activity.isFinishing());
    }

    /** An event a list row hands to its screen: the code and argument for SybenorEventListener.onEvent. */
    public interface Event {
        int getCode();

        Object getData();
    }

    public static void notifyEvent(Event event, SybenorEventListener listener) {
        // Both the event and the listener must be non-null.
        listener.onEvent(event.getCode(), event.getData());
    }

    /** A message dialog with one button that closes it. */
    public static void openPopup(Activity activity, boolean cancelable, String message, String buttonText) {
        // cancelable decides whether back or an outside tap closes the dialog; the button only
        // dismisses it and reports nothing.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(buttonText, (dialog, which) -> dialog.dismiss()).show();
    }

    public static void showNoInternet(Activity activity) {
        // activity must be non-null here, because the string is read before
        // showShortToastOnUiThread checks for null.
        showShortToastOnUiThread(activity, activity.getString(R.string.no_internet));
    }

    public static boolean isKeyboardVisible(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isAcceptingText reports whether a text editor is connected to the input method, not
        // whether the keyboard is drawn.
        return imm.isAcceptingText();
    }

    // Other names callers use for the methods above.
    public static void show(View... views) { showViews(views); }
    public static void showView(View... views) { showViews(views); }
    public static void makeViewsVisible(View... views) { showViews(views); }
    public static void hide(View... views) { hideViews(views); }
    public static void hideView(View... views) { hideViews(views); }
    public static void invisibleViews(View... views) { makeViewsInvisible(views); }
    public static void clearFocus(View view) { clearViewFocus(view); }
    public static void requestFocus(View view) { requestViewFocus(view); }
    public static void showKeyboard(Context context, EditText editText) { restartKeyboardInput(context, editText); }
    public static String increment(String s) { return incrementNumericString(s); }
    /**
     * addValues and subtractValues change the number by exactly one.
     */
    public static String addValues(String s) { return incrementNumericString(s); }
    public static String decrement(String s) { return decrementNumericString(s); }
    public static String subtractValues(String s) { return decrementNumericString(s); }
    public static String generateUUID() { return generateUuid(); }
    public static String getDeviceId(Context context) { return getAndroidId(context); }
    public static String getSecureAndroidId(Context context) { return getAndroidId(context); }
    public static boolean isBlankOrNull(String s) { return isNullOrEmptyString(s); }
    public static boolean isEmpty(String s) { return isNullOrEmptyString(s); }
    public static boolean isEmpty(List<?> list) { return isListEmpty(list); }
    public static boolean isNullOrEmpty(List<?> list) { return isListEmpty(list); }
    /**
     * This is the one-day age check.
     */
    public static Boolean isDurationGreater(Long timeStamp) { return isOlderThanOneDay(timeStamp); }
    public static boolean isNetworkAvailable(Context context) { return isNetworkConnected(context); }
    public static String serializeToJsonString(Object o) { return toJson2(o); }
    public static String toJson(Object o) { return toJson2(o); }
    public static void setOnClickListeners(View.OnClickListener l, View... views) { setClickListeners(l, views); }
    /**
     * Also shares models that have no file path, as text only.
     */
    public static void shareImage(Activity activity, LocalShareModel model) { shareContent(activity, model); }
    public static void showMessage(Activity activity, String message) { showShortToastOnUiThread(activity, message); }
    public static void showToast(Activity activity, String message) { showShortToastOnUiThread(activity, message); }
    public static void showShortToastOnUi(Activity activity, String message) { showShortToastOnUiThread(activity, message); }
    public static void showToastIf(Context context, String message, Boolean isToastNeeded) { showToastIfEnabled(context, message, isToastNeeded); }
}
