/*
 * Keeps session state in PrefStore under fixed keys: the logged-in flag, the device and push
 * tokens, a first-open flag, and the profile stored as Moshi JSON. logout and restartApp clear
 * different sets of keys. logout drops the flag and the profile, while restartApp drops the flag
 * and the device token and then relaunches the app.
 */
package sapphire.wedmegood.com.whitelabel.other.cache

import android.content.Context
import android.content.Intent

import com.squareup.moshi.Moshi

import sapphire.wedmegood.com.whitelabel.models.business.profile.Profile

object SessionPreferences {
    fun isLoggedIn(context: Context): Boolean = PrefStore.getInstance(context).getBoolean("pref_is_logged_in", false)

    fun setLoggedIn(context: Context, value: Boolean) {
        PrefStore.getInstance(context).putBoolean("pref_is_logged_in", value)
    }

    fun getDeviceToken(context: Context): String? = PrefStore.getInstance(context).getString("pref_device_token_in", null)

    fun setDeviceToken(context: Context, token: String) {
        PrefStore.getInstance(context).putString("pref_device_token_in", token)
    }

    fun logout(context: Context) {
        setLoggedIn(context, false)
        PrefStore.getInstance(context).remove("pref_profile")
    }

    /**
     * Builds a fresh Moshi adapter on each call. It returns null when no profile string is stored,
     * and otherwise returns whatever fromJson produces for that string.
     */
    fun getProfile(context: Context): Profile? {
        val adapter = Moshi.Builder().build().adapter(Profile::class.java)
        val json = PrefStore.getInstance(context).getString("pref_profile", null)
        if (json != null) {
            return adapter.fromJson(json)
        }
        return null
    }

    fun setProfile(context: Context, profile: Profile) {
        val adapter = Moshi.Builder().build().adapter(Profile::class.java)
        val json = adapter.toJson(profile)
        PrefStore.getInstance(context).putString("pref_profile", json)
    }

    fun setFcmToken(context: Context, fcmToken: String) {
        PrefStore.getInstance(context).putString("pref_fcm_token", fcmToken)
    }

    fun getFcmToken(context: Context): String? =
            PrefStore.getInstance(context).getString("pref_fcm_token", null)

    /**
     * Defaults to true, so it reads true on a fresh install until markFirstTimeOpened stores
     * false.
     */
    fun isFirstTimeOpen(context: Context): Boolean =
            PrefStore.getInstance(context).getBoolean("pref_first_time_open", true)

    fun markFirstTimeOpened(context: Context) {
        PrefStore.getInstance(context).putBoolean("pref_first_time_open", false)
    }

    fun restartApp(context: Context) {
        setLoggedIn(context, false)
        val prefStore = PrefStore.getInstance(context)
        prefStore.remove("pref_device_token_in")
        // Asks the package manager for this package's launcher intent; CLEAR_TOP is added only
        // when one is found.
        val launchIntent = context.packageManager
                .getLaunchIntentForPackage(context.packageName)
        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(launchIntent)
    }

}
