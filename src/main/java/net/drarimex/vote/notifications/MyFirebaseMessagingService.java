package net.drarimex.vote.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.ui.UiUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService{

    /**
     * Firebase calls this whenever it issues a token, including the first one after install. The
     * newPushToken key must match where it is read.
     */
    @Override
    public void onNewToken(String token) {

        //if the notification token is changed, copy it into preferences
        UiUtils.saveObjectToPreferences("newPushToken", token);
    }
}
