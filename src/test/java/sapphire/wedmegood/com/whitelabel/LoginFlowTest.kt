package sapphire.wedmegood.com.whitelabel

import android.app.Dialog
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sapphire.wedmegood.com.whitelabel.TestHost.text
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.view.activity.ChangePasswordActivity
import sapphire.wedmegood.com.whitelabel.view.activity.LoginActivity
import sapphire.wedmegood.com.whitelabel.view.activity.MainActivity
import sapphire.wedmegood.com.wmgsapphire.R

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: StandInBackend

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        TestHost.registerDevice()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Returns the activity even when nothing was started, so callers can read its error text or
     * whether it is finishing.
     */
    private fun login(phone: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.text(R.id.phoneNumber, phone)
        activity.text(R.id.password, password)
        activity.findViewById<View>(R.id.login).performClick()
        return activity
    }

    @Test
    fun verifiedAccountOpensMain() {
        // A verified account opens MainActivity, stores the session and finishes the login screen.
        val activity = login("9876543210", "secret123")
        assertEquals(MainActivity::class.java.name, TestHost.nextStarted().component!!.className)
        assertTrue(SessionPreferences.isLoggedIn(app))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unverifiedAccountPassesOtpThenMustChangePassword() {
        val activity = login("9876500001", "welcome1")
        var dialog: Dialog? = null
        // Polls until the fragment tagged "OTP DIALOG" exists and its verify button is visible;
        // the dialog is captured into the outer variable for later steps.
        TestHost.waitFor {
            dialog = activity.supportFragmentManager.findFragmentByTag("OTP DIALOG")?.let { (it as android.support.v4.app.DialogFragment).dialog }
            dialog?.findViewById<View>(R.id.verifyOtp)?.visibility == View.VISIBLE
        }
        val d = dialog!!
        // Right after a code is sent, resending is disabled.
        assertFalse(d.findViewById<View>(R.id.resendOtp).isEnabled)
        // Reads the code the backend issued. The wrong guess is built to differ from it: "1111"
        // when the code is "0000", otherwise "0000".
        val code = StandInBackend.lastOtp("9876500001")
        d.findViewById<EditText>(R.id.otpInput).setText(if (code == "0000") "1111" else "0000")
        d.findViewById<View>(R.id.verifyOtp).performClick()
        TestHost.waitFor { d.findViewById<View>(R.id.otpError).visibility == View.VISIBLE }
        assertEquals("Invalid OTP, please try again", d.findViewById<TextView>(R.id.otpError).text.toString())
        // A rejected code shows the error text and starts no activity.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())

        d.findViewById<EditText>(R.id.otpInput).setText(code)
        d.findViewById<View>(R.id.verifyOtp).performClick()
        val next = TestHost.nextStarted()
        assertEquals(ChangePasswordActivity::class.java.name, next.component!!.className)
        // getBooleanExtra defaults to true here, so this passes only when the extra was sent as
        // false.
        assertFalse(next.getBooleanExtra("extra_skippable", true))
        assertFalse(d.isShowing)
    }

    @Test
    fun firstLoginMustChangePassword() {
        // This account skips OTP and still must change its password before going on.
        login("9876500002", "welcome2")
        val next = TestHost.nextStarted()
        assertEquals(ChangePasswordActivity::class.java.name, next.component!!.className)
        assertFalse(next.getBooleanExtra("extra_skippable", true))
    }

    @Test
    fun forgotPassword() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Records the latest dialog before the click, so nextDialog can wait for a newer one. It
        // then types into the first EditText in the prompt's view tree and confirms. The prompt
        // must close and a result dialog must follow.
        fun request(phone: String): AlertDialog {
            val before = ShadowDialog.getLatestDialog()
            activity.findViewById<View>(R.id.forgotPassword).performClick()
            val ask = TestHost.nextDialog(before)
            assertEquals("Forgot Password?", TestHost.title(ask))
            firstEditText(ask.window!!.decorView)!!.setText(phone)
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            return TestHost.nextDialog(ask).also { assertFalse(ask.isShowing) }
        }
        val reset = request("9876543210")
        assertEquals("Password Reset", TestHost.title(reset))
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // An unregistered number gives an Error dialog; its OK button brings the Forgot Password?
        // prompt back for another try.
        val retry = request("9000000000")
        assertEquals("Error", TestHost.title(retry))
        assertEquals("No account is registered with this phone number", TestHost.message(retry))
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("Forgot Password?", TestHost.title(TestHost.nextDialog(retry)))
    }

    @Test
    fun loginChecksStopBadFormsLocally() {
        // Empty phone gives "required", 9 digits gives the 10-digit message, and the 5-character
        // "secre" gives the 6-character password message.
        val cases = listOf(
                Triple("", "secret123", "Phone Number is required"),
                Triple("987654321", "secret123", "Phone Number must be 10 digit long"),
                Triple("9876543210", "secre", "Password must be at least 6 character"))
        for ((phone, password, message) in cases) {
            val activity = login(phone, password)
            TestHost.settle()
            val errorText = activity.findViewById<TextView>(R.id.errorText)
            assertEquals(message, errorText.text.toString())
            assertEquals(View.VISIBLE, errorText.visibility)
        }
        // None of the rejected forms started an activity.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }

    /**
     * Depth-first search in child order: returns the first EditText found, or null when the tree
     * has none.
     */
    private fun firstEditText(v: View): EditText? = when (v) {
        is EditText -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { firstEditText(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
