/*
 * Wraps the shared Firebase Remote Config instance to read the Android minimum supported version,
 * latest version and app update text. Construction applies settings and in-app defaults from an
 * XML resource, then starts an asynchronous fetch. The getters read whatever values are active
 * when called, so early calls may see the defaults.
 */
package sapphire.wedmegood.com.whitelabel.models.business

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import sapphire.wedmegood.com.wmgsapphire.R

class RemoteConfig {
    private val firebaseRemoteConfig: FirebaseRemoteConfig

    class Key {
        companion object {
            const val MIN_SUPPORT_VERSION = "min_support_version_android"
            const val LATEST_VERSION = "latest_version_android"
            const val APP_UPDATE_TEXT = "app_update_text"
        }
    }

    fun minSupportVersion(): Long {
        return firebaseRemoteConfig.getLong(Key.MIN_SUPPORT_VERSION)
    }

    fun latestVersion(): Long {
        return firebaseRemoteConfig.getLong(Key.LATEST_VERSION)
    }

    fun appUpdateText(): String {
        return firebaseRemoteConfig.getString(Key.APP_UPDATE_TEXT)
    }

    init {
        val firebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build()
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings)
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults)

        // Fetched values take effect only once activateFetched runs on success. There is no
        // failure listener, so a failed fetch leaves the defaults or earlier activated values in
        // place.
        firebaseRemoteConfig
            .fetch()
            .addOnSuccessListener {
                firebaseRemoteConfig.activateFetched()
            }
    }

}
