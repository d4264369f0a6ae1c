package sapphire.wedmegood.com.whitelabel

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sapphire.wedmegood.com.whitelabel.data.UploadResult
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.whitelabel.network.firebase.FirebaseNotificationService
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.view.activity.BookingDetailActivity
import sapphire.wedmegood.com.whitelabel.view.activity.MainActivity
import sapphire.wedmegood.com.whitelabel.view.activity.ProfileActivity
import sapphire.wedmegood.com.whitelabel.view.activity.SplashActivity

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Robolectric builds the service with create(), so its onCreate runs before the test calls its
     * hooks.
     */
    private val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Delivers a data message and returns the intent its notification opens (null: none shown). */
    private fun opened(vararg data: Pair<String, String>): Intent? {
        // Without this, a notification left by an earlier call would be read as this message's,
        // and a type that shows nothing could never give null.
        notifications.cancelAll()
        service.onMessageReceived(RemoteMessage(mapOf(*data)))
        val shown = shadowOf(notifications).getNotification(1) ?: return null
        // The last saved intent is the one opened on top when the pending intent carries several.
        return shadowOf(shown.contentIntent).savedIntents.last()
    }

    @Test
    fun newTokenStoredAndDeviceRegistered() {
        val backend = TestHost.startBackend()
        service.onNewToken("fcm-token-1")
        assertEquals("fcm-token-1", SessionPreferences.getFcmToken(app))
        // Registration finishes in the background, so the looper keeps running until the device
        // token is saved.
        TestHost.waitFor { SessionPreferences.getDeviceToken(app) != null }
        // the backend knows the device (401: not logged in, rather than 498: unknown device)
        assertEquals(401, TestHost.profileStatus(backend, SessionPreferences.getDeviceToken(app)))
        backend.stop()
    }

    class Subscriber {
        var results = 0
        /**
         * EventBus delivers to methods named onEvent, chosen by their parameter type, so this
         * counts each UploadResult posted.
         */
        fun onEvent(@Suppress("UNUSED_PARAMETER") event: UploadResult) { results++ }
    }

    @Test
    fun uploadResultMessageReloadsListsAndOpensUpcomingTab() {
        SessionPreferences.setLoggedIn(app, true)
        val subscriber = Subscriber()
        // The subscriber is registered only around the delivery, so the count covers this one
        // message.
        EventBus.getDefault().register(subscriber)
        val intent = opened("type" to "3", "title" to "Photos", "body" to "Uploaded")!!
        EventBus.getDefault().unregister(subscriber)
        assertEquals(1, subscriber.results)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("open_tab", -1))
    }

    @Test
    fun notificationOpensScreenForType() {
        SessionPreferences.setLoggedIn(app, true)
        // The message type picks the tab: types 1 and 2 give tab 0, type 3 gives tab 1 (see the
        // test above), and type 4 gives tab 2.
        assertEquals(0, opened("type" to "1")!!.getIntExtra("open_tab", -1))
        assertEquals(0, opened("type" to "2")!!.getIntExtra("open_tab", -1))
        assertEquals(2, opened("type" to "4")!!.getIntExtra("open_tab", -1))
        // The booking id arrives as the string "115" and must come out as the extra's Long 115.
        val detail = opened("type" to "5", "booking_id" to "115")!!
        assertEquals(BookingDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(115L, detail.getParcelableExtra<BookingDetailExtra>("extra_booking_detail")!!.id)
        assertEquals(ProfileActivity::class.java.name, opened("type" to "6")!!.component!!.className)
        // An unmapped type such as 9 gives no notification under id 1.
        assertNull(opened("type" to "9"))
        SessionPreferences.setLoggedIn(app, false)
        // Once logged out, the same type 6 opens the splash instead of the profile.
        assertEquals(SplashActivity::class.java.name, opened("type" to "6")!!.component!!.className)
    }
}
