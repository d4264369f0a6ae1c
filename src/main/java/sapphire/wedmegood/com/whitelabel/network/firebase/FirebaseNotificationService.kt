/*
 * Handles Firebase Cloud Messaging callbacks. A new token is saved to SessionPreferences and then
 * triggers a device registration through DeviceRepository. A message whose data map is non-empty
 * goes to NotificationHelper, which first posts an EventBus event and then shows a notification;
 * messages without data are only logged.
 */
package sapphire.wedmegood.com.whitelabel.network.firebase

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.module.DeviceUtils
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.profile.DeviceRepository

class FirebaseNotificationService : FirebaseMessagingService() {
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        Log.d("fcm token", token)
        // A null token is stored as an empty string, and the token is stored before registration
        // starts.
        SessionPreferences.setFcmToken(this, token?:"")
        DeviceRepository(this).registerDevice(DeviceUtils.getDeviceRequest(this), TokenCallback())

    }

    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        val data = message?.data
        Log.d("Notification received", "")
        if (data != null && !data.isEmpty()) {
            NotificationHelper.postEventForType(data)
            NotificationHelper.showNotification(this, message!!)
        }
    }

    /**
     * Casts a successful result to String?, so any other non-null result type throws
     * ClassCastException; errors are not passed on.
     */
    class TokenCallback : DataResponse<Any?> {
        override fun onSuccess(result: Any?) {
            handleToken(result as String?)
        }

        override fun onError(error: StandardizedError) {
        }

        fun handleToken(token: String?){}
    }
}
