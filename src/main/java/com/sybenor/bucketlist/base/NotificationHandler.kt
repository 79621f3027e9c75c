/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads fields
 * from the data map and builds the notification with buildNotification. It may block while Glide
 * loads a large icon, then adds a tap intent that opens MainActivity and posts through the manager
 * that ensureChannel returns. If posting throws, it tries once more without the image and style.
 * The builder and the channel both get their id from buildChannelId, so they match for the same
 * priority string.
 */
package com.sybenor.bucketlist.base

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.request.FutureTarget
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import java.util.Random

class NotificationHandler : FirebaseMessagingService() {
    val repo: RepoContract.FCM

    init {
        this.repo = Repository.getInstance(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Only the presence of the key matters: whatever its value, the shared-preference flag is
        // set to true.
        if (remoteMessage.getData().containsKey("CONFIG_STATE")) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("CONFIG_STALE", true).apply()
        }
        val title = remoteMessage.getData().get("notifTitle")
        val notifId = remoteMessage.getData().get("notifId")
        val UNID = remoteMessage.getData().get("unid")
        val message = remoteMessage.getData().get("notifMessage")
        val type = remoteMessage.getData().get("type")
        val trackingTag = remoteMessage.getData().get("trackingTag")
        val tag = remoteMessage.getData().get("tag")
        val imgUrl = remoteMessage.getData().get("imgUrl")
        // The priority "-1" is not blank, so the notification gets channel id "ACME_-1" and
        // PRIORITY_LOW.
        val builder = buildNotification(title, message, this, "-1", false)!!
        Analytics.trackEvent("NOTIF_RECEIVE", type, tag, notifId, title, message)
        var futureTarget: FutureTarget<Bitmap>? = null
        if (!Utility.isBlankOrNull(imgUrl)) {
            var ex: Exception? = null
            try {
                val bitmapBuilder = Glide.with(this).asBitmap()
                val loadBuilder = bitmapBuilder.load(imgUrl)
                // Limits the HTTP load of the image to 5000 ms.
                val timeoutBuilder: RequestBuilder<Bitmap> = loadBuilder.set(HttpGlideUrlLoader.TIMEOUT, 5000)
                futureTarget = timeoutBuilder.submit()
            } catch (e: Exception) {
                ex = e
            }

            // ex tells apart a failure while submitting the request from a failure while waiting
            // for it, and either one is logged once below.
            if (ex == null) {
                try {
                    // get() blocks this thread until the bitmap is decoded or the load fails.
                    val bitmap = futureTarget!!.get()
                    if (bitmap != null) {
                        builder.setLargeIcon(bitmap)
                    }
                } catch (e: Exception) {
                    ex = e
                }

            }
            if (ex != null) {
                ExceptionLogger.forClass(this.javaClass).logException(ex)
            }
        }

        val resultIntent = Intent(this, MainActivity::class.java)
        resultIntent.addCategory("android.intent.category.LAUNCHER")
        resultIntent.putExtra("type", type)
        resultIntent.putExtra("notifId", notifId)
        resultIntent.putExtra("tag", tag)
        resultIntent.action = "NOTIF"
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(resultIntent)
        // A random request code keeps each pending intent separate. Extras do not make two intents
        // differ, so a reused code with FLAG_UPDATE_CURRENT would overwrite the extras of earlier
        // notifications.
        val resultPendingIntent = stackBuilder.getPendingIntent(Random().nextInt(), PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(resultPendingIntent)
        builder.setAutoCancel(true)
        // With "-1", no importance case matches, so a channel "ACME_-1" is created once with
        // IMPORTANCE_LOW, using this message's title as its description.
        val nMgr = ensureChannel(this.baseContext, title, "-1")
        val requestId: Int
        // A numeric unid lets a later message with the same unid and tag replace this
        // notification. If unid is missing or does not parse, for example "abc", a random id is
        // used instead.
        requestId = try {
            if (UNID != null) Integer.parseInt(UNID) else Random().nextInt()
        } catch (e: Exception) {
            Random().nextInt()
        }

        try {
            // With a tag, the notification is keyed by tag plus id. Without one, the id alone
            // identifies it.
            if (!Utility.isBlankOrNull(tag)) {
                nMgr!!.notify(tag, requestId, builder.build())
            } else {
                nMgr!!.notify(requestId, builder.build())
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(this.javaClass).logException(e)
            // The retry drops the large icon and style, which are the parts most likely to make
            // the built notification fail.
            builder.setLargeIcon(null as Bitmap?)
            builder.setStyle(null)
            try {
                if (!Utility.isBlankOrNull(tag)) {
                    nMgr!!.notify(tag, requestId, builder.build())
                } else {
                    nMgr!!.notify(requestId, builder.build())
                }
            } catch (e2: Exception) {
                ExceptionLogger.forClass(this.javaClass).logException(e2)
            }
        } finally {
            // Releases the Glide target and its bitmap after posting, whether posting worked or
            // not.
            if (futureTarget != null) {
                Glide.with(this).clear(futureTarget)
            }

        }

    }

    override fun onNewToken(token: String) {
        // Each new token also subscribes this install to the "PUSH_RC" topic before the token goes
        // to the repository.
        FirebaseMessaging.getInstance().subscribeToTopic("PUSH_RC")
        (repo as Repository).registerFcmToken(token)
    }


    companion object {

        /**
         * Always returns a builder. A blank priority gives PRIORITY_MAX and any other value gives
         * PRIORITY_LOW. The priority also picks the channel id.
         */
        fun buildNotification(
            titleX: String?,
            msgX: String?,
            context: Context,
            priority: String,
            isProgress: Boolean
        ): NotificationCompat.Builder? {

            val builder = NotificationCompat.Builder(context, buildChannelId(priority))
            builder.setContentTitle(titleX)
            builder.setContentText(msgX)
            // 7 combines the default sound, vibration and lights flags.
            builder.setDefaults(7)
            builder.setPriority(
                if (Utility.isBlankOrNull(priority)) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_LOW
            )
            builder.setSmallIcon(R.drawable.sybenor_logo)
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            if (isProgress) {
                // Shows an indeterminate progress bar; the max of 100 and progress of 0 are
                // ignored while it is indeterminate.
                builder.setProgress(100, 0, true)
            }
            return builder

        }

        /**
         * A null or blank priority gives "ACME", and "HIGH" gives "ACME_HIGH".
         */
        fun buildChannelId(priority: String?): String {
            return StringBuilder("ACME")
                .append(if (Utility.isBlankOrNull(priority)) "" else "_$priority")
                .toString()

        }

        /**
         * Builds the channel title from the same rule as the id. A channel is only created on
         * Android O and later, and only when none exists with that id, so its importance and
         * description stay as they were at first creation. Earlier versions just get the manager
         * back.
         */
        fun ensureChannel(
            context: Context,
            title: String?,
            priority: String?
        ): NotificationManager? {
            val nMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelId = buildChannelId(priority)
            val channelTitle = StringBuilder("ACME").append(
                if (Utility.isBlankOrNull(
                        priority

                    )
                ) "" else "_$priority"
            ).toString()


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (nMgr.getNotificationChannel(channelId) == null) {
                    val importance: Int
                    // Blank or unknown priorities map to LOW. HIGH maps to DEFAULT, LOW to MIN and
                    // URGENT to MAX, so each name sits one level below what it says.
                    if (Utility.isBlankOrNull(priority)) {
                        importance = NotificationManager.IMPORTANCE_LOW
                    } else {
                        when (priority) {
                            "HIGH" -> importance = NotificationManager.IMPORTANCE_DEFAULT
                            "LOW" -> importance = NotificationManager.IMPORTANCE_MIN
                            "URGENT" -> importance = NotificationManager.IMPORTANCE_MAX
                            else -> importance = NotificationManager.IMPORTANCE_LOW
                        }
                    }
                    val notificationChannel =
                        NotificationChannel(channelId, channelTitle, importance)
                    notificationChannel.setDescription(title)
                    notificationChannel.enableVibration(true)
                    // Plays the default notification sound with notification usage attributes.
                    val audioAttr = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                    notificationChannel.enableLights(true)
                    notificationChannel.enableVibration(true)
                    notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttr)
                    nMgr.createNotificationChannel(notificationChannel)
                }
            }

            return nMgr

        }
    }
}
