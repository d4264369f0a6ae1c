/*
 * Stateless helpers that read Android build, display, settings and network state, render HTML text
 * and dump OkHttp request bodies as text. getDeviceRequest combines the others: it takes the name
 * from getDeviceName, two network strings from NetworkUtils and a token from SessionPreferences,
 * and packs them into a DeviceRequest.
 */
package sapphire.wedmegood.com.whitelabel.module

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.WindowManager
import java.io.IOException
import okhttp3.RequestBody
import okio.Buffer
import sapphire.wedmegood.com.whitelabel.models.api.deviceregister.DeviceRequest
import sapphire.wedmegood.com.whitelabel.module.text.TextCapitalizer
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences

object DeviceUtils {
    /**
     * API 24 and above take a mode flag, while older releases only have the single-argument form,
     * so the branch is chosen by SDK_INT.
     */
    fun fromHtml(html: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }

    /**
     * Returns [widthPixels, heightPixels] of the default display, read through the WindowManager
     * into a fresh DisplayMetrics.
     */
    fun getScreenSize(context: Context): IntArray {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return intArrayOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    /**
     * Copies the body into an in-memory okio Buffer and reads it back as UTF-8. A null body gives
     * an empty string, and an IOException while writing gives a fixed marker string.
     */
    fun bodyToString(body: RequestBody?): String {
        try {
            val buffer = Buffer()
            if (body != null) body.writeTo(buffer)
            else return ""
            return buffer.readUtf8()
        } catch (e: IOException) {
            return "did not work"
        }

    }

    /**
     * Uses the model alone when it already contains the manufacturer (a case-sensitive match). Any
     * manufacturer starting with HTC gets "HTC " before the model. Otherwise the manufacturer and
     * model are joined with a space.
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.contains(manufacturer)) {
            TextCapitalizer.capitalize(model)
        } else if (manufacturer.startsWith("HTC", ignoreCase = true)) {
            "HTC $model"
        } else TextCapitalizer.capitalize(manufacturer) + " " + model
    }

    /**
     * ANDROID_ID is read below, which is what the HardwareIds lint check flags. The two network
     * values are the string codes built by NetworkUtils.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceRequest(context: Context): DeviceRequest {
        val name = getDeviceName()
        val fcmToken = SessionPreferences.getFcmToken(context)
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val network_broadband = NetworkUtils.getNetworkGeneration(context)
        val version_code = 10004.toString()
        val network = NetworkUtils.getConnectionType(context)
        return DeviceRequest(null, "2", name, 2, 3, fcmToken, deviceId, network_broadband, version_code, network)
    }

    fun getAndroidVersionName(): String {
        var versionName = StringBuilder()
        // Scans the public constants of VERSION_CODES by reflection. getInt ignores its receiver
        // for static fields, so any object serves. A field that cannot be read keeps -1 and never
        // matches.
        for (f in Build.VERSION_CODES::class.java.fields) {
            val fieldName = f.name

            var fieldValueInt = -1

            try {
                fieldValueInt = f.getInt(Any())
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

            //Stop at the version code field that matches the running SDK version
            if (fieldValueInt == Build.VERSION.SDK_INT) {
                // The result has the form name|release|level; on API level 28, for example, it
                // starts with "P|" and ends with "|28". With no match the string stays empty.
                versionName.append(fieldName).append("|").append(Build.VERSION.RELEASE).append("|").append(fieldValueInt)
                break
            }
        }
        return versionName.toString()
    }
}
