/*
 * Sends analytics events to Mixpanel and pushes user and device attributes to Mixpanel people,
 * NewRelic and Firebase. Event building is a chained call sequence: setEvent names the event and
 * clears earlier values, the put methods add string properties, and track sends them. One shared
 * tracker comes from the companion, created lazily under a lock. Because the event name and
 * properties live on that single instance, builder sequences from different callers share the same
 * state.
 */
package sapphire.wedmegood.com.whitelabel.analytics

import android.content.Context
import android.os.Bundle
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.util.ArrayMap
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.newrelic.agent.android.NewRelic
import java.lang.ref.WeakReference
import sapphire.wedmegood.com.whitelabel.constants.AnalyticsKeys
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * The constructor is private, so instances come only from getInstance in the companion.
 */
class AnalyticsTracker private constructor(context: Context) {

    private val mixpanel: MixpanelAPI
    private val contextRef: WeakReference<Context>
    /**
     * Properties of the event being built; every value is a string because putInt and putLong
     * convert before storing.
     */
    private val properties: MutableMap<String, Any>
    private var currentEvent: String? = null
    private val bundle: Bundle

    init {
        contextRef = WeakReference(context)
        bundle = Bundle()
        properties = ArrayMap()
        // The Mixpanel client is bound to the token string resource of the first context passed
        // in.
        mixpanel = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token))
    }

    /**
     * Starts a new event: clears values left from the previous event so they don't carry into this
     * one, then returns this for chaining.
     */
    fun setEvent(event: String): AnalyticsTracker {
        bundle.clear()
        properties.clear()
        currentEvent = event
        return this
    }

    fun putInt(key: String, value: Int): AnalyticsTracker {
        // Stored as decimal text; for example, 42 becomes "42".
        return putString(key, value.toString())
    }

    fun putLong(key: String, value: Long): AnalyticsTracker {
        return putString(key, value.toString())
    }

    fun putString(key: String, value: String): AnalyticsTracker {
        bundle.putString(key, value)
        properties[key] = value
        return this
    }

    /**
     * Sends the current event name with every property put since the last setEvent; an Exception
     * is printed and not rethrown.
     */
    fun track() {
        try {
            mixpanel.trackMap(currentEvent, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Writes to Mixpanel people and NewRelic in separate try blocks, so a failure in one doesn't
     * stop the other. NewRelic gets value.toString(), so a null value is sent as "null".
     */
    fun setUserProperty(property: String, value: Any?) {
        try {
            mixpanel.people.set(property, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            NewRelic.setAttribute(property, value.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * With a saved profile, sets the user id in Firebase and Mixpanel plus name, email and phone;
     * without one, only the device token is set first. Both cases then register push, the FCM
     * token and the shared device attributes.
     */
    fun identifyUser(context: Context) {
        val profile = ProfileRepository(context).getSavedProfile()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        if (profile != null) {
            //for firebase
            firebaseAnalytics.setUserId(profile.id?.toString())

            //for mixpanel
            mixpanel.identify(profile.id?.toString())
            setUserProperty(AnalyticsKeys.userId, profile.id)
            setUserProperty("\$name", profile.name)
            setUserProperty("\$email", profile.contactEmail)
            setUserProperty("\$phone", profile.loginId)
        } else {
            setUserProperty(AnalyticsKeys.token, SessionPreferences.getDeviceToken(context))
        }

        mixpanel.people.initPushHandling(context.getString(R.string.firebase_sender_id))
        mixpanel.people.setPushRegistrationId(SessionPreferences.getFcmToken(context))
        // Runs for both branches, so the device token is set even when a profile exists.
        setUserProperty(AnalyticsKeys.token, SessionPreferences.getDeviceToken(context))
        setUserProperty(AnalyticsKeys.osType, "2")
        setUserProperty(AnalyticsKeys.loggedIn, SessionPreferences.isLoggedIn(context))
        setUserProperty(AnalyticsKeys.notificationEnabled, NotificationManagerCompat.from(context).areNotificationsEnabled())
        setUserProperty("app_version", 10004)
        setUserProperty("android_app_version", 10004)
    }

    companion object {
        private var instance: AnalyticsTracker? = null

        fun getInstance(context: Context): AnalyticsTracker {

            // The outer check skips locking once the instance exists; the inner check stops two
            // threads that both saw null from each building a tracker.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // Only the first caller's context builds the tracker; contexts passed in
                        // later are not used here.
                        instance = AnalyticsTracker(context)
                    }
                }
            }

            return instance as AnalyticsTracker
        }

        /**
         * Identifies the user on the shared instance and returns it, so an event can follow.
         */
        fun identifyUser(context: Context): AnalyticsTracker {
            return getInstance(context).also { it.identifyUser(context) }
        }
    }
}
