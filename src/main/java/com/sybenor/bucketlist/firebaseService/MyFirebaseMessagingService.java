/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is saved in session prefs
 * and then passed to MainApplication.updateNotification. A data message becomes a system
 * notification that opens SplashActivity, carrying the payload's ids as extras. The payload is
 * parsed from the JSON string under msgData when that key is present, otherwise from the whole
 * data map, while title and body are always taken straight from the data map. On Android O and
 * newer the Sesame channel is created before the notification is built.
 */
package com.sybenor.bucketlist.firebaseService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.activity.SplashActivity;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private String logTag = "MyFirebaseMessagingService";

    /**
     * Static and never reset, so within one process each posted notification gets a new id. After
     * a restart it counts from 0 again, and notify with an id that is still showing replaces that
     * notification.
     */
    private static int notificationId = 0;

    /**
     * Overwritten on every incoming message; no value carries over from one message to the next.
     */
    private JSONObject payload;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e(logTag, "onNewToken: ****************");
        Log.d("xskjkjsnckjs", "New token is generated");
        // The token is persisted before the update call, so it is stored even if that call fails.
        SessionPrefs.saveFcmToken(getApplicationContext(),token);
        MainApplication.updateNotification(getApplicationContext(),token,"");

    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
       Log.d("xskjkjsnckjs","onMessageReceived is called");
       Log.d(logTag, "From: " + remoteMessage.getFrom());
        Log.d("xskjkjsnckjs","Firebase is working");
        try {
            Map<String, String> data = remoteMessage.getData();
            Log.e(logTag, "onMessageReceived: $$$$$$$$$$$$44"+data );
            Log.d("xzjjscnjscn", "onMessageReceived: $$$$$$$$$$$$44"+data);
            String msgData = data.get("msgData");
            String title = data.get("title");
            String body = data.get("body");
            // msgData holds a nested JSON string. Invalid JSON throws a JSONException, which the
            // outer catch prints, and then no notification is shown.
            if (msgData != null) {
                payload = new JSONObject(msgData);
            } else {
                payload = new JSONObject(remoteMessage.getData());
            }
            try {
                // The milliseconds are cut to 32 bits and may come out negative. The value only
                // serves as the PendingIntent request code, so each notification gets its own
                // PendingIntent and FLAG_UPDATE_CURRENT does not overwrite the extras of earlier
                // ones.
                int id = (int) System.currentTimeMillis();
                Intent intent = new Intent(this, SplashActivity.class);
                // NEW_TASK is needed to start an activity from a service, and CLEAR_TASK makes the
                // splash screen the root of a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("pushnotification", "yes");
                // getString throws when pid, bid, ntype or cid is missing. The inner catch
                // swallows that exception, so such a message produces no notification. uid is the
                // only optional key.
                intent.putExtra("pid", payload.getString("pid"));
                intent.putExtra("bid", payload.getString("bid"));
                intent.putExtra("ntype", payload.getString("ntype"));
                intent.putExtra("cid", payload.getString("cid"));
                if (payload.has("uid")) {
                    intent.putExtra("uid", payload.getString("uid"));
                }
                // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and newer.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // Notification channels exist from API 26. Creating a channel again with the same
                // id does not add a duplicate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "Sesame";
                    String channelName = "Sesame";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

                    mChannel.setDescription("No Description");
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(mChannel);
                }
                // The builder's channel id must match the Sesame channel created above, or on API
                // 26 and newer the notification is not shown.
                Notification notification = new NotificationCompat.Builder(this, "Sesame")
                        .setContentTitle(title)
                        .setContentText(body)
                        .setSmallIcon(R.drawable.sybenor_trans_noti)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.sybenor_trans_noti))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setColor(Color.parseColor("#FFFFFF"))
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setChannelId("Sesame")
                        .setWhen(System.currentTimeMillis())
                        .build();
                NotificationManagerCompat mng = NotificationManagerCompat.from(this);
                // The notification is always built but only posted when title and body are both
                // non-null and non-empty. The id counter advances only when a notification is
                // posted.
                if (title != null && body != null && !title.equals("") && !body.equals("")) {
                    mng.notify(notificationId, notification);
                    notificationId++;
                }
            } catch (Exception ignored) {}
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
