/*
 * Hands each incoming Firebase Cloud Messaging message to CleverTap's handler, first to build a
 * notification and then to process it as Push Amp, using a fresh handler for each step.
 */
package com.sybenor.bucketlist.utils

import com.clevertap.android.sdk.pushnotification.fcm.CTFcmMessageHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        CTFcmMessageHandler().createNotification(applicationContext, message)

        CTFcmMessageHandler().processPushAmp(applicationContext, message);
    }
}
