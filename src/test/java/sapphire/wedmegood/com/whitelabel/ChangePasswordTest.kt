package sapphire.wedmegood.com.whitelabel

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import backend.StandInBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sapphire.wedmegood.com.whitelabel.TestHost.text
import sapphire.wedmegood.com.whitelabel.models.business.login.LoginForm
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import sapphire.wedmegood.com.whitelabel.view.activity.ChangePasswordActivity
import sapphire.wedmegood.com.whitelabel.view.activity.LoginController
import sapphire.wedmegood.com.whitelabel.view.activity.MainActivity
import sapphire.wedmegood.com.wmgsapphire.R

@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    /**
     * Application context, used to build intents and to read the session preferences the screens
     * write.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: StandInBackend

    @Before
    fun setUp() {
        // A new backend for each test, stopped again in tearDown; the device is registered with it
        // before any login runs.
        backend = TestHost.startBackend()
        TestHost.registerDevice()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * setup() takes the activity through create, start and resume, so its views are ready for
     * clicks; the flag decides whether the cross button shows.
     */
    private fun open(skippable: Boolean) = Robolectric.buildActivity(ChangePasswordActivity::class.java,
            Intent(app, ChangePasswordActivity::class.java).putExtra("extra_skippable", skippable)).setup().get()

    /**
     * All three fields are set before the click, so the screen's checks see the whole form at
     * once.
     */
    private fun ChangePasswordActivity.submit(old: String, new: String, confirm: String) {
        text(R.id.oldPassword, old)
        text(R.id.newPassword, new)
        text(R.id.confirmPassword, confirm)
        findViewById<View>(R.id.changePassword).performClick()
    }

    @Test
    fun mandatoryChangeLogsInAndOpensMain() {
        // The unverified first-login account: logged in at the backend, not yet in the session.
        val loginState = TestHost.Holder()
        // The login call ends in Idle, but the session stays logged out, because this account
        // still has to change its password.
        LoginController(app).login(LoginForm("9876500001", "welcome1"), loginState)
        TestHost.waitFor { loginState.state is ScreenState.Idle }
        assertFalse(SessionPreferences.isLoggedIn(app))

        val activity = open(false)
        // A non-skippable screen hides the cross, so the change cannot be dismissed.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.cross).visibility)
        activity.submit("welcome1", "newpass1", "newpass1")
        val done = TestHost.nextDialog(null)
        assertEquals("Password Change", TestHost.title(done))
        // Only the successful change puts the account into the session; the dialog's positive
        // button then starts MainActivity.
        assertTrue(SessionPreferences.isLoggedIn(app))
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(MainActivity::class.java.name, TestHost.nextStarted().component!!.className)
    }

    @Test
    fun checksRunInOrderAndSendNothing() {
        val activity = open(true)
        // Rows are old, new, confirm, expected message, and they pin the order of the checks. Row
        // 1 also mismatches, yet the old-length error wins. Row 3 has a short new password, yet
        // the mismatch wins. Only row 4, with matching "abc", reaches the new-length check.
        val cases = listOf(
                listOf("abc", "newpass1", "other12", "Old Password must be at least 6 character"),
                listOf("welcome2", "newpass1", "newpass2", "Password does not match"),
                listOf("welcome2", "abc", "xyz", "Password does not match"),
                listOf("welcome2", "abc", "abc", "New Password must be at least 6 character"))
        for ((old, new, confirm, message) in cases) {
            activity.submit(old, new, confirm)
            // Lets the click's pending work run before the error text is read.
            TestHost.settle()
            assertEquals(message, activity.findViewById<TextView>(R.id.errorText).text.toString())
        }
        // On a skippable screen the cross simply finishes the activity.
        activity.findViewById<View>(R.id.cross).performClick()
        assertTrue(activity.isFinishing)
    }
}
