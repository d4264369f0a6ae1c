package sapphire.wedmegood.com.whitelabel

import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.TextView
import backend.StandInBackend
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sapphire.wedmegood.com.whitelabel.models.business.profile.Profile
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.view.activity.BookingDetailActivity
import sapphire.wedmegood.com.whitelabel.view.activity.ChangePasswordActivity
import sapphire.wedmegood.com.whitelabel.view.activity.LoginActivity
import sapphire.wedmegood.com.whitelabel.view.activity.MainActivity
import sapphire.wedmegood.com.whitelabel.view.activity.ProfileActivity
import sapphire.wedmegood.com.whitelabel.view.activity.SplashActivity
import sapphire.wedmegood.com.whitelabel.view.activity.TestActivity
import sapphire.wedmegood.com.wmgsapphire.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: StandInBackend

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
    }

    @After
    fun tearDown() {
        // The remote-config instance is a static singleton, so values left here could reach later
        // tests that share it.
        remoteValues("10000", "10004")
        backend.stop()
    }

    @Test
    fun freshInstallRegistersTracksAndRoutesToLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestHost.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertNotNull(SessionPreferences.getDeviceToken(app))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The splash finishes itself once it has routed.
        assertTrue(splash.isFinishing)
        // Event names are matched in the stored JSON with their quotes, so a longer name that
        // contains them does not match.
        TestHost.waitFor { trackedEvents().any { it.contains("\"first_time_open\"") } }

        // After a login, the next start identifies the vendor (id 1) before its open event.
        TestHost.logIn()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Vendor 1 is logIn's default account, and distinct_id "1" shows it was identified on this
        // start.
        TestHost.waitFor { trackedEvents().any { it.contains("\"app_open\"") && it.contains("\"distinct_id\":\"1\"") } }
    }

    @Test
    fun versionCheckThenRouting() {
        // With both the minimum and the latest version at 10005, the blocking dialog shows, and
        // its negative button finishes the splash without opening a screen.
        remoteValues("10005", "10005")
        val outdated = launchSplash()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Old Version", dialog.findViewById<TextView>(R.id.alertTitle)!!.text)
        assertEquals("Update Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs what the click posted to the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(outdated.isFinishing)
        // Checked at once: first_time_open is already stored by the time the dialog has shown.
        assertTrue(trackedEvents().any { it.contains("\"first_time_open\"") })

        // A minimum of 10000 with a latest of 10005 gives the optional dialog, where "Later"
        // carries on to login.
        remoteValues("10000", "10005")
        val splash = launchSplash()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        TestHost.waitFor { trackedEvents().any { it.contains("\"app_open\"") } }

        // Back at 10000/10004 no dialog shows, and the logged-in flag plus a stored profile sends
        // the start to the main screen.
        remoteValues("10000", "10004")
        SessionPreferences.setLoggedIn(app, true)
        SessionPreferences.setProfile(app, Profile(null, null, 0, null, "Vendor", null, null, 1, null, null, null))
        launchSplash()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun testScreenOpensEachScreen() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val screens = mapOf(R.id.splash to SplashActivity::class.java, R.id.login to LoginActivity::class.java,
                R.id.changePassword to ChangePasswordActivity::class.java, R.id.main to MainActivity::class.java,
                R.id.profile to ProfileActivity::class.java, R.id.bookingDetail to BookingDetailActivity::class.java)
        for ((id, screen) in screens) {
            // nextStartedActivity removes the intent it returns, so each click is checked only
            // against its own start.
            activity.findViewById<TextView>(id).performClick()
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    /** Launches the splash and lets registration or the logo delay run into the version check. */
    private fun launchSplash(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for registration to save the token, then advances main-looper time by 3100 ms so
        // that delayed posts up to that length run before the dialog is read.
        TestHost.waitFor { SessionPreferences.getDeviceToken(app) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        return splash
    }

    /** What the remote config service would answer for the two version keys. */
    private fun remoteValues(minSupported: String, latest: String) {
        // Reflection reaches the private map that the singleton's getString and getLong read, so
        // the values take effect with no defaults XML and no fetch.
        val field = FirebaseRemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val values = field.get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>
        values["min_support_version_android"] = minSupported
        values["latest_version_android"] = latest
    }

    /** The events Mixpanel has stored to send. */
    private fun trackedEvents(): List<String> {
        val path = app.getDatabasePath("mixpanel")
        // Before the database file exists, an empty list lets waitFor keep polling instead of
        // failing on open.
        if (!path.exists()) return emptyList()
        SQLiteDatabase.openDatabase(path.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT data FROM events", null).use { c ->
                val events = mutableListOf<String>()
                // Each row's data column holds one event as JSON text, which the callers search
                // with contains.
                while (c.moveToNext()) events.add(c.getString(0))
                return events
            }
        }
    }
}
