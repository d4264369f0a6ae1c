/*
 * Reports the active connection as labels for device registration: a generation label and a type
 * code held as a string. Both public methods go through getActiveNetworkInfo and wrap it in a
 * catch-all. Any failure, including having no active network, therefore yields their fallback
 * value instead of an exception.
 */
package sapphire.wedmegood.com.whitelabel.module

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

object NetworkUtils {

    /**
     * activeNetworkInfo is null when nothing is connected. Returning it as a non-null NetworkInfo
     * then throws, and the callers' catch blocks absorb that.
     */
    private fun getActiveNetworkInfo(context: Context): NetworkInfo {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        return connectivityManager.activeNetworkInfo
    }


    fun getNetworkGeneration(context: Context): String {

        try {
            val network = NetworkUtils.getActiveNetworkInfo(context)
            // Wi-Fi is tested by type first; only other connections are mapped by subtype. Any
            // subtype not listed falls to the else label.
            return if (network.type == ConnectivityManager.TYPE_WIFI) {
                "wifi"
            } else when (network.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS -> "2.5G"
                TelephonyManager.NETWORK_TYPE_EDGE -> "2G"
                TelephonyManager.NETWORK_TYPE_UMTS -> "3G"
                TelephonyManager.NETWORK_TYPE_CDMA -> "3G"
                TelephonyManager.NETWORK_TYPE_EVDO_0 -> "3G"
                TelephonyManager.NETWORK_TYPE_EVDO_A -> "3G"
                TelephonyManager.NETWORK_TYPE_1xRTT -> "3G"
                TelephonyManager.NETWORK_TYPE_HSDPA -> "3G"
                TelephonyManager.NETWORK_TYPE_HSUPA -> "3G"
                TelephonyManager.NETWORK_TYPE_HSPA -> "3G"
                TelephonyManager.NETWORK_TYPE_EVDO_B -> "3G"
                TelephonyManager.NETWORK_TYPE_EHRPD -> "3G"
                TelephonyManager.NETWORK_TYPE_LTE -> "LTE"
                TelephonyManager.NETWORK_TYPE_HSPAP -> "4G"
                else -> "Unknown Network"
            }
        } catch (e: Exception) {
            return "Unknown network"
        }

    }

    fun getConnectionType(context: Context): String {
        try {
            val network = NetworkUtils.getActiveNetworkInfo(context)
            // Mobile maps to "1" and Wi-Fi to "2". Any other type gives "-1", and so does a
            // failure.
            return when (network.type) {
                ConnectivityManager.TYPE_MOBILE -> "1"
                ConnectivityManager.TYPE_WIFI -> "2"
                else -> "-1"
            }
        } catch (e: Exception) {
            return "-1"
        }

    }
}
