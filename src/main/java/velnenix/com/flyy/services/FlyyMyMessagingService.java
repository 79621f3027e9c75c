/*
 * Receives Firebase Cloud Messaging pushes and passes each incoming message to
 * FlyyNotificationHandler with two null trailing arguments; a refreshed token goes only to the
 * superclass.
 */
package velnenix.com.flyy.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import velnenix.com.flyy.helpers.FlyyNotificationHandler;

public class FlyyMyMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        FlyyNotificationHandler.handleNotification(this, remoteMessage,null,null);
    }


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
