/*
 * Turns a push data map into output the user sees. The map comes from a Firebase RemoteMessage or
 * from a map passed by a cross-platform layer. The output can be a reward toast or popup, a tray
 * notification whose picture is loaded afterwards, an in-app dialog activity, and a "received"
 * report to the backend. Both public entry points forward to one private method. That method
 * parses each field with a default, handles any reward popup, and then does the tray, dialog and
 * report steps only when both title and message are non-empty.
 */
package velnenix.com.flyy.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyDeeplinkHandlerActivity;
import velnenix.com.flyy.views.FlyyDialogActivity;

public class FlyyNotificationHandler {

    /**
     * intent and icon may be null. A null intent is replaced by a new intent for
     * FlyyDeeplinkHandlerActivity, and a null icon falls back to the app icon. The id fields go
     * through Integer.parseInt, so non-numeric text throws NumberFormatException, which is not
     * caught here.
     */
    private static void handleAndShowNotification(Context context, Map<String, String> data, Intent intent, Integer icon) {
        int notification_id = 0;
        int offer_id = 0;
        String title = "";
        String message = "";
        String big_image;
        String deeplink = "";
        boolean show_notification = true;
        boolean show_inapp = false;
        boolean reward_won = false;
        String reward_ref_num = null;
        JSONObject reward_popup_data = null;

        // A missing or null id leaves the value at 0, and that 0 is still passed on in extras and
        // in the backend report.
        if (data.containsKey("notification_id") && data.get("notification_id") != null) {
            notification_id = Integer.parseInt(data.get("notification_id"));
        }

        if (data.containsKey("campaign_id") && data.get("campaign_id") != null) {
            offer_id = Integer.parseInt(data.get("campaign_id"));
        }

        // A key present with a null value sets title to null. The later length check treats null
        // and empty the same way.
        if (data.containsKey("title")) {
            title = data.get("title");
        }

        if (data.containsKey("message")) {
            message = data.get("message");
        }

        if (data.containsKey("big_image")) {
            big_image = data.get("big_image");
        } else {
            big_image = "";
        }

        if (data.containsKey("deeplink")) {
            deeplink = data.get("deeplink");
        }

        // parseBoolean is true only for "true", ignoring case. Any other value, for example "yes",
        // turns the tray notification off.
        if (data.containsKey("show_tray")) {
            show_notification = Boolean.parseBoolean(data.get("show_tray"));
        }

        if (data.containsKey("show_inapp")) {
            show_inapp = Boolean.parseBoolean(data.get("show_inapp"));
        }

        if (data.containsKey("ref_num")) {
            reward_ref_num = data.get("ref_num");
        }

        if (data.containsKey("reward_won")) {
            reward_won = Boolean.parseBoolean(data.get("reward_won"));
        }

        // Malformed reward_popup_data JSON is only logged. The tray, dialog and report steps below
        // still run.
        try {
            if (data.containsKey("reward_popup_data") && data.get("reward_popup_data") != null) {
                reward_popup_data = new JSONObject(data.get("reward_popup_data"));
            }

            if (reward_popup_data != null) {
                // Each getString is guarded by has, so a missing key gives null, and null is
                // filled from the notification fields later.
                String reward_title = reward_popup_data.has("title") ? reward_popup_data.getString("title") : null;
                String reward_message = reward_popup_data.has("message") ? reward_popup_data.getString("message") : null;
                String reward_cta_text = reward_popup_data.has("button_text") ? reward_popup_data.getString("button_text") : null;
                String reward_deeplink = reward_popup_data.has("deeplink") ? reward_popup_data.getString("deeplink") : null;
                // The boolean flags default to false when absent. toast_duration defaults to 0.
                boolean show_confetti = reward_popup_data.has("show_confetti") && reward_popup_data.getBoolean("show_confetti");
                boolean is_scratchable = reward_popup_data.has("is_scratchable") && reward_popup_data.getBoolean("is_scratchable");
                boolean showToast = reward_popup_data.has("show_toast") && reward_popup_data.getBoolean("show_toast");
                int toastDuration = reward_popup_data.has("toast_duration") ?
                        reward_popup_data.optInt("toast_duration", 0) : 0;

                // The parsed popup fields are used only when reward_won is true; otherwise they
                // are ignored.
                if (reward_won) {
                    FlyyUIEvent event = new FlyyUIEvent("reward_won");
                    event.sendCallback();
                    // Missing popup fields fall back to the notification's title, message and
                    // deeplink. The button text defaults to "Scratch Now".
                    reward_title = reward_title == null ? title : reward_title;
                    reward_message = reward_message == null ? message : reward_message;
                    reward_deeplink = reward_deeplink == null ? deeplink : reward_deeplink;
                    reward_cta_text = reward_cta_text == null ? "Scratch Now" : reward_cta_text;

                    // Precedence is toast first, then scratch popup, then plain popup. The scratch
                    // popup takes the ref number and ignores the deeplink and button text.
                    if (showToast) {
                        Flyy.showToastAlert(context, reward_title, reward_cta_text, reward_deeplink, toastDuration);
                    } else if (is_scratchable) {
                        Flyy.showRewardWonScratchPopup(context, reward_title, reward_message, show_confetti, reward_ref_num);
                    } else {
                        Flyy.showRewardWonPopup(context, reward_title, reward_message, reward_deeplink, reward_cta_text, show_confetti);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a non-empty title and message, no tray notification, dialog or backend report
        // happens, though any reward popup above has already been shown.
        if (title != null && title.length() > 0 && message != null && message.length() > 0) {
            if (show_notification) {
                Intent intent_notification;

                // Only a newly built intent gets the notification id extra. A caller's intent gets
                // just the offer id and deeplink.
                if (intent == null) {
                    intent_notification = new Intent(context, FlyyDeeplinkHandlerActivity.class);
                    intent_notification.putExtra("flyy_notification_id", notification_id);
                } else {
                    intent_notification = intent;
                }

                intent_notification.putExtra("flyy_offer_id", offer_id);
                intent_notification.putExtra("flyy_deeplink", deeplink);
                // setFlags replaces any flags already set on a caller-supplied intent.
                intent_notification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                PendingIntent contentIntent;
                // Android 12 and later require a PendingIntent to state whether it is mutable,
                // hence FLAG_IMMUTABLE there. A random request code keeps each PendingIntent
                // separate from earlier ones with the same intent, so their older extras are not
                // reused.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent_notification, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent_notification, 0);
                }

                if (icon == null) {
                    icon = FlyyUtility.getAppIcon(context);
                }

                // The channel id is the app's package name. BigTextStyle lets a long message
                // expand in full.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, FlyyUtility.getAppPackage(context))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setSmallIcon(icon);
                builder.setPriority(0);
                builder.setContentIntent(contentIntent)
                        .setAutoCancel(true);

                // The notification id is the current epoch milliseconds cast to int. The image
                // callback reuses the same id, so it updates this notification instead of adding a
                // second one.
                int refreshKey = (int) (new Date()).getTime();
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(refreshKey, builder.build());

                // The Glide load is posted to the main looper. If it fails, the text-only
                // notification posted above stays as it is.
                if (big_image != null && big_image.length() > 0) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide
                                    .with(context)
                                    .asBitmap()
                                    .load(big_image);

                            bitmapRequestBuilder.into(
                                    new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // The same builder is restyled with BigPictureStyle,
                                            // which replaces BigTextStyle. bigLargeIcon(null)
                                            // hides the large icon while the notification is
                                            // expanded.
                                            builder.setLargeIcon(resource)
                                                    .setStyle(new NotificationCompat.BigPictureStyle()
                                                            .bigPicture(resource)
                                                            .bigLargeIcon(null));

                                            notificationManager.notify(refreshKey, builder.build());
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {
                                        }
                                    });
                        }
                    };

                    mainHandler.post(runnable);
                }
            }

            // The dialog does not depend on show_notification. FLAG_ACTIVITY_NEW_TASK lets
            // startActivity work when the context is not an activity.
            if (show_inapp) {
                Intent intent_dialog = new Intent(context, FlyyDialogActivity.class);
                intent_dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_dialog.putExtra("flyy_notification_id", notification_id);
                intent_dialog.putExtra("flyy_notification_title", title);
                intent_dialog.putExtra("flyy_notification_message", message);
                intent_dialog.putExtra("flyy_notification_big_image", big_image);
                intent_dialog.putExtra("flyy_notification_deeplink", deeplink);
                intent_dialog.putExtra("flyy_offer_id", offer_id);
                context.startActivity(intent_dialog);
            }

            // Reports the notification as "received" with an empty extra argument, whichever
            // displays happened.
            Flyy.sendNotificationDataToBackend(notification_id, offer_id, "received", "");
        }
    }

    /**
     * Handle remote message
     */

    public static void handleNotification(Context context, RemoteMessage remoteMessage, Intent intent, Integer icon) {
        // Passes the RemoteMessage's string data map through unchanged.
        handleAndShowNotification(context, remoteMessage.getData(), intent, icon);
    }

    /**
     * Handle cross-platform message
     */

    public static void handleCrossPlatformNotification(Context context, Map<String, String> data, Intent intent, Integer icon) {
        // Takes a plain string map from a non-Firebase caller and follows the same path.
        handleAndShowNotification(context, data, intent, icon);
    }
}
