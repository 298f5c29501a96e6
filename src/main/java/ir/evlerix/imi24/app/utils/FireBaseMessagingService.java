/*
 * Handles Firebase Cloud Messaging callbacks. For a message that has a notification part, it
 * builds a Message from the data payload and overwrites its title and description with the
 * notification's. It then stores the Message in BaseActivity.pendingMessage and broadcasts it
 * under a fixed action with the extra "m3". A refreshed token is saved to preferences under "q6".
 */
package ir.evlerix.imi24.app.utils;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.model.Message;
import ir.evlerix.imi24.app.activity.BaseActivity;

public class FireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages, which have no notification part, are ignored here.
        if (remoteMessage.getNotification() != null) {

            Intent i = new Intent();
            i.setAction("ir.evlerix.imi24.rest.s.i.zoodpazfood.MNRB");
            Message message = null;
            if (remoteMessage.getData() != null)
                message = AppUtils.parseMessage(remoteMessage.getData());
            // parseMessage may give null. A blank Message is used then, so the title and body are
            // still delivered.
            if(message == null)
                message = new Message();
            message.setTitle(remoteMessage.getNotification().getTitle());
            message.setDescription(remoteMessage.getNotification().getBody());
            BaseActivity.pendingMessage = message;
            i.putExtra("m3", message);
            sendBroadcast(i);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        PreferencesStore pref = new PreferencesStore(this);
        pref.saveUserPref("q6", token);
    }
}
