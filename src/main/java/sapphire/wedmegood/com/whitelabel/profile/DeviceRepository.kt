/*
 * Sends a device registration through WmgApiService. When the response carries a token, the token
 * is stored in SessionPreferences before it is reported to the caller. Errors go straight to the
 * caller's callback.
 */
package sapphire.wedmegood.com.whitelabel.profile

import android.content.Context
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse as ApiResponse
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.api.deviceregister.DeviceRequest
import sapphire.wedmegood.com.whitelabel.models.api.deviceregister.DeviceResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.network.apiv1.WmgApiService
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences

/**
 * Registers device and saves device token
 */
class DeviceRepository(val context: Context) {

    fun registerDevice(device: DeviceRequest, dataResponse: DataResponse<String?>) {
        WmgApiService
                .registerDevice(context, device, object : ApiResponse<Any?> {
                    override fun onSuccess(result: Any?) {
                        // A null or non-DeviceResponse result throws ClassCastException here, so
                        // nothing is cached and no callback runs.
                        result as DeviceResponse
                        handleSuccess(result)
                    }

                    fun handleSuccess(responseDevice: DeviceResponse) {
                        // Caches only when both data and token are non-null; with data present but
                        // token null, nothing is stored and the caller gets onSuccess(null).
                        if (responseDevice.data?.token != null) {
                            SessionPreferences.setDeviceToken(context, responseDevice.data!!.token!!)
                        }
                        dataResponse.onSuccess(responseDevice.data?.token)
                    }

                    override fun onError(error: StandardizedError) {
                        dataResponse.onError(error)
                    }
                })
    }

}
