// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Google's cloud, not served for a
// support-library app). A plain Service: the push service's hooks are public no-ops that a run or
// test calls as FCM would (new token, data message).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
