package sapphire.wedmegood.com.whitelabel.models.api.deviceregister

import android.annotation.SuppressLint

import com.a.a.f_2

/**
 * duid is required and keyed uuid. token, deviceInfo and fcmToken may be null; the network and
 * build fields are required Strings.
 */
@SuppressLint()
class DeviceRequest(
        @f_2(a = "token")
        val token: String?,
        @f_2(a = "os")
        val os: String,
        @f_2(a = "device_info")
        val deviceInfo: String?,
        @f_2(a = "device_type")
        val deviceType: Int,
        @f_2(a = "app_type")
        val appType: Int,
        @f_2(a = "fcm_token")
        val fcmToken: String?,
        @f_2(a = "uuid")
        val duid: String,
        @f_2(a = "network_speed")
        val networkSpeed: String,
        @f_2(a = "app_build")
        val appBuild: String,
        @f_2(a = "network_type")
        val networkType: String)
