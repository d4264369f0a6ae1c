/*
 * Re-registers the device with the backend whenever the instance-ID service reports a token
 * refresh, building the request from DeviceUtils. Unlike onNewToken in
 * FirebaseNotificationService, it does not write the token to SessionPreferences first.
 */
package sapphire.wedmegood.com.whitelabel.network.firebase

import com.google.firebase.iid.FirebaseInstanceIdService
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.module.DeviceUtils
import sapphire.wedmegood.com.whitelabel.profile.DeviceRepository

class FirebaseRegistrationService : FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
        super.onTokenRefresh()
        DeviceRepository(this).registerDevice(DeviceUtils.getDeviceRequest(this), RegistrationCallback())
    }

    /**
     * Same handling as TokenCallback: the result is cast to String? and errors go no further.
     */
    class RegistrationCallback : DataResponse<Any?> {
        override fun onSuccess(result: Any?) {
            handleToken(result as String?)
        }

        override fun onError(error: StandardizedError) {
        }

        fun handleToken(token: String?){}
    }
}
