// Stand-in for Firebase Instance ID's FirebaseInstanceIdService (removed from firebase-iid; Google's
// cloud). A plain Service whose token-rotation hook is a public no-op a run or test calls.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
