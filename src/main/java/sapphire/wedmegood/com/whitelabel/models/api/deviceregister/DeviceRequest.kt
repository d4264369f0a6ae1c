/*
 * Request body that registers a device, sending its OS, device type, app type, uuid, build string,
 * network speed and network type, which are all required, along with token, deviceInfo and
 * fcmToken, which may be null.
 */
package sapphire.wedmegood.com.whitelabel.models.api.deviceregister

import com.squareup.moshi.Json

class DeviceRequest(
        @Json(name = "token")
        val token: String?,
        @Json(name = "os")
        val os: String,
        @Json(name = "device_info")
        val deviceInfo: String?,
        @Json(name = "device_type")
        val deviceType: Int,
        @Json(name = "app_type")
        val appType: Int,
        @Json(name = "fcm_token")
        val fcmToken: String?,
        @Json(name = "uuid")
        val duid: String,
        @Json(name = "network_speed")
        val networkSpeed: String,
        @Json(name = "app_build")
        val appBuild: String,
        @Json(name = "network_type")
        val networkType: String)
