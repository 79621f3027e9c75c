/*
 * Receives Firebase Cloud Messaging data messages and token refreshes, and turns each data message
 * into a system notification. onMessageReceived reads its fields from the message's data map and
 * gets a builder from buildNotification. It may load a large icon image with Glide, attaches a
 * launch intent for MainActivity, then gets the NotificationManager from ensureChannel and posts
 * the notification. The static helpers both name channels through channelId, so for the same level
 * string the channel a builder names and the channel ensureChannel creates match.
 * buildUploadNotification reuses that pair for an ongoing upload notification.
 */
package com.sybenor.bucketlist.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.request.RequestFutureTarget;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.utils.Analytics;
import com.sybenor.bucketlist.utils.ExceptionLogger;
import com.sybenor.bucketlist.utils.Log;
import com.sybenor.bucketlist.utils.Utility;

import java.util.Map;
import java.util.Random;

import velnenix.com.flyy.helpers.FlyyNotificationHandler;

public class NotificationHandler extends FirebaseMessagingService {
  public Repository repository;

  public NotificationHandler() {
    repository = Repository.getInstance(this);
  }

  @Override
  public final void onMessageReceived(RemoteMessage remoteMessage) {

    super.onMessageReceived(remoteMessage);

    // Any message carrying a CONFIG_STATE key, whatever its value, sets the CONFIG_STALE
    // preference to true; apply writes it asynchronously.
    if (remoteMessage.getData().containsKey("CONFIG_STATE")) {
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
      SharedPreferences.Editor spe = sp.edit();
      spe.putBoolean("CONFIG_STALE", true);
      spe.apply();
    }

    Map<String, String> data = remoteMessage.getData();

    // Messages tagged flyy_sdk, in any letter case, are also handed to the Flyy handler; the
    // method does not return there, so the code below still posts its own notification from the
    // same data.
    if (data.containsKey("notification_source") && data.get("notification_source")
        .equalsIgnoreCase("flyy_sdk")) {
      FlyyNotificationHandler.handleNotification(getApplicationContext(), remoteMessage, null,
          null);
    }

    // Each field is null when its key is absent, and the null is passed on unchanged to the
    // builder, the intent extras and the analytics call.
    String notifTitle = remoteMessage.getData().get("notifTitle");
    String notifIdString = remoteMessage.getData().get("notifId");
    String unidString = remoteMessage.getData().get("unid");
    String notifMessage = remoteMessage.getData().get("notifMessage");
    String type = remoteMessage.getData().get("type");
    String trackingTag = remoteMessage.getData().get("trackingTag");
    String tag = remoteMessage.getData().get("tag");
    String imgUrl = remoteMessage.getData().get("imgUrl");

    Bitmap theBitmap = null;
    // Level "-1" gives channel "SYBENOR_-1" and falls to the default low priority branch.
    NotificationCompat.Builder builder = buildNotification(notifTitle, notifMessage, this,
        "-1", Boolean.FALSE);

    Log.debug("\u26a0\ufe0f " + remoteMessage.getData().toString());
    Analytics.trackEvent("NOTIF_RECEIVE", type, tag, notifIdString, notifTitle, notifMessage);
    RequestFutureTarget<Bitmap> futureTarget = null;
    // Runs only when an image URL is present; get blocks this thread until the bitmap arrives or
    // the load fails or times out, and on any failure the error is logged and the notification
    // goes out without a large icon.
    if (!Utility.isNullOrEmptyString(imgUrl)) {
      try {

        // loads the image synchronously with a 5 second timeout
        RequestBuilder<Bitmap> requestBuilder =
            Glide.with(this).asBitmap().load(imgUrl).set(HttpGlideUrlLoader.TIMEOUT, 5000);
        futureTarget = (RequestFutureTarget<Bitmap>) requestBuilder.submit();
        theBitmap = futureTarget.get();
        if (theBitmap != null) builder.setLargeIcon(theBitmap);

      } catch (Exception e) {
        ExceptionLogger.forClass(getClass()).logException(e);
        theBitmap = null;
      }
    }

    // Tapping the notification opens MainActivity with action NOTIF and the type, notifId and tag
    // values copied from the message as extras.
    Intent intent = new Intent(this, MainActivity.class);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.putExtra("type", type);
    intent.putExtra("notifId", notifIdString);
    intent.putExtra("tag", tag);
    intent.setAction("NOTIF");

    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
    taskStackBuilder.addNextIntentWithParentStack(intent);
    // A random request code keeps each PendingIntent distinct; with a fixed code,
    // FLAG_UPDATE_CURRENT would overwrite the extras held by earlier notifications' intents,
    // because Android ignores extras when matching them.
    PendingIntent pendingIntent =
        taskStackBuilder.getPendingIntent(new Random().nextInt(),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    builder.setContentIntent(pendingIntent);
    builder.setAutoCancel(true);

    // Passing the title as whatType means a newly created SYBENOR_-1 channel takes the first such
    // message's title as its description; later calls find the channel and change nothing.
    NotificationManager manager =
        ensureChannel(getBaseContext(), notifTitle, "-1");

    // A unid of "42" gives id 42; a missing unid, or text such as "abc" that makes parseInt throw,
    // gives a random id, so the notification replaces an earlier one only by chance.
    int notificationId;
    try {
      if (unidString != null) {
        notificationId = Integer.parseInt(unidString);
      } else {

        notificationId = new Random().nextInt();
      }
    } catch (Exception e) {
      notificationId = new Random().nextInt();
    }
    try {
      // With a tag, the post replaces only an earlier notification with the same tag and id pair;
      // without a tag, only the id is matched.
      if (!Utility.isNullOrEmptyString(tag)) {
        manager.notify(tag, notificationId, builder.build());
      } else {
        manager.notify(notificationId, builder.build());
      }
    } catch (Exception e) {
      ExceptionLogger.forClass(getClass()).logException(e);
      // If posting fails, the large icon and style are removed and the post is tried once more; a
      // second failure is only logged.
      builder.setLargeIcon(null);
      builder.setStyle(null);
      try {
        if (!Utility.isNullOrEmptyString(tag)) {
          manager.notify(tag, notificationId, builder.build());
        } else {
          manager.notify(notificationId, builder.build());
        }
      } catch (Exception e2) {
        ExceptionLogger.forClass(getClass()).logException(e2);
      }
    } finally {
      // Releases the Glide request whatever happens in the posting block, including the retry
      // path.
      if (futureTarget != null) Glide.with(this).clear(futureTarget);
    }
  }

  /**
   * Ensures the SYBENOR_LOW channel exists, at minimum importance on Android 8 and later, then
   * returns an ongoing builder with the uploading title and an indeterminate progress bar; the
   * caller builds and posts it.
   */
  public static NotificationCompat.Builder buildUploadNotification(String whatType,
      Context context) {
    ensureChannel(context, whatType, "LOW");
    return buildNotification(context.getResources().getString(R.string.uploading),
        context.getResources().getString(R.string.notif_publish_msg), context,
        "LOW", true);
  }

  /**
   * Each new token re-subscribes the device to the PUSH_RC topic and passes the token to the
   * repository to send.
   */
  @Override
  public final void onNewToken(String token) {

    FirebaseMessaging.getInstance().subscribeToTopic("PUSH_RC");
    repository.sendFcmToken(token);
  }

  /**
   * Examples: null or "" gives "SYBENOR", and "HIGH" gives "SYBENOR_HIGH".
   */
  public static String channelId(String level) {
    return "SYBENOR" + (Utility.isNullOrEmptyString(level) ? "" : "_" + level);
  }

  /**
   * <p>This builder calling returns a builder which can be used to set style and categor properties
   * for notifications</p>
   *
   * @return an unbuild notification builder
   */
  public static NotificationCompat.Builder buildNotification(String notifTitle,
      String notifMessage, Context context, String notificationLevel, Boolean isExposedToUser) {

    // The level picks the channel here and the priority below; Android 8 and later take importance
    // from the channel, older versions use the priority.
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, channelId(notificationLevel));

    builder.setContentTitle(notifTitle);
    builder.setContentText(notifMessage);
    builder.setDefaults(7);

    int priority;
    // A null or empty level gives maximum priority, HIGH gives high, MEDIUM gives default, and
    // every other string, such as LOW or -1, gives low.
    if (Utility.isNullOrEmptyString(notificationLevel)) {
      priority = NotificationCompat.PRIORITY_MAX;
    } else {
      switch (notificationLevel) {
        case "HIGH":
          priority = NotificationCompat.PRIORITY_HIGH;
          break;
        case "MEDIUM":
          priority = NotificationCompat.PRIORITY_DEFAULT;
          break;
        case "URGENT":
        default:
          priority = NotificationCompat.PRIORITY_LOW;
          break;
      }
    }
    builder.setPriority(priority);
    builder.setSmallIcon(R.drawable.sybenor_logo);
    builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    // isExposedToUser is unboxed here and on the progress line, so null throws a
    // NullPointerException; true makes the notification ongoing, so it cannot be swiped away, and
    // adds an indeterminate progress bar.
    builder.setOngoing(isExposedToUser);
    // Reposting with the same id then updates the notification without sounding or vibrating
    // again.
    builder.setOnlyAlertOnce(true);
    if (isExposedToUser) builder.setProgress(100, 0, true);

    return builder;
  }

  /**
   * @return the notification manager but creates notification channel if needed
   */
  public static NotificationManager ensureChannel(Context context, String whatType,
      String notifLevel) {
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    final String name = channelId(notifLevel);
    // Passed as the visible channel name. It is always the same string as the channel id, for
    // example "SYBENOR_LOW".
    final String description =
        "SYBENOR" + (Utility.isNullOrEmptyString(notifLevel) ? "" : "_" + notifLevel);
    NotificationChannel channel;
    // Channels exist only from Android 8, so older versions get the manager back unchanged; an
    // existing channel is skipped, keeping the importance, description and sound from the call
    // that first created it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (manager.getNotificationChannel(name) == null) {
        int importance;
        // A null or empty level gives low importance, HIGH default, URGENT maximum, LOW minimum,
        // and any other level, such as -1, low.
        if (Utility.isNullOrEmptyString(notifLevel)) {
          importance = NotificationManager.IMPORTANCE_LOW;
        } else
          switch (notifLevel) {
            case "HIGH":
              importance = NotificationManager.IMPORTANCE_DEFAULT;
              break;
            case "URGENT":
              importance = NotificationManager.IMPORTANCE_MAX;
              break;
            case "LOW":
              importance = NotificationManager.IMPORTANCE_MIN;
              break;
            default:
              importance = NotificationManager.IMPORTANCE_LOW;
              break;
          }
        channel = new NotificationChannel(name, description, importance);
        channel.setDescription(whatType);
        channel.enableVibration(true);
        // New channels vibrate, show lights and play the system default notification sound, with
        // the audio tagged for notification use.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(
            AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build();
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttributes);
        manager.createNotificationChannel(channel);
      }
    }
    return manager;
  }

}
