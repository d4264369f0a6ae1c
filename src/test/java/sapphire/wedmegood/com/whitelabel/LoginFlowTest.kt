package sapphire.wedmegood.com.whitelabel

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.StandInBackend
import okhttp3.OkHttpClient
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
import sapphire.wedmegood.com.whitelabel.module.DeviceUtils
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.network.ApiClient
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.profile.DeviceRepository
import sapphire.wedmegood.com.whitelabel.view.activity.ChangePasswordActivity
import sapphire.wedmegood.com.whitelabel.view.activity.LoginActivity
import sapphire.wedmegood.com.whitelabel.view.activity.MainActivity
import sapphire.wedmegood.com.wmgsapphire.R

/** Shared by the login and change-password tests: a registered device and a few screen helpers. */
object LoginHost {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Registers this device with the stand-in backend through the app's own repository. ApiClient
     * keeps the context of its first caller, an earlier test's application whose preferences hold
     * an old token: it is dropped so the client is built again for this test's application.
     */
    fun registerDevice() {
        ApiClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.set(null, null)
        var done = false
        DeviceRepository(app).registerDevice(DeviceUtils.getDeviceRequest(app), object : DataResponse<String?> {
            override fun onSuccess(response: String?) { done = true }
            override fun onError(error: StandardizedError) = throw AssertionError(error.displayError)
        })
        TestHost.waitFor { done }
    }

    /** Runs every request the app sent and the callbacks they posted. */
    fun settle() {
        val dispatcher = (ApiClient.getRetrofit(app).callFactory() as OkHttpClient).dispatcher()
        TestHost.waitFor { dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun started(): Intent {
        TestHost.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    fun Activity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    fun title(d: Dialog): String = d.findViewById<TextView>(R.id.alertTitle)!!.text.toString()
    fun message(d: Dialog): String = d.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Waits for a dialog other than [old] to be the latest shown. */
    fun nextDialog(old: Dialog?): AlertDialog {
        TestHost.waitFor { ShadowDialog.getLatestDialog().let { it != old && it.isShowing } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }
}

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private lateinit var backend: StandInBackend

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        LoginHost.registerDevice()
    }

    @After
    fun tearDown() = backend.stop()

    private fun login(phone: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        with(LoginHost) {
            activity.text(R.id.phoneNumber, phone)
            activity.text(R.id.password, password)
        }
        activity.findViewById<View>(R.id.login).performClick()
        return activity
    }

    @Test
    fun verifiedAccountOpensMain() {
        val activity = login("9876543210", "secret123")
        assertEquals(MainActivity::class.java.name, LoginHost.started().component!!.className)
        assertTrue(SessionPreferences.isLoggedIn(LoginHost.app))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unverifiedAccountPassesOtpThenMustChangePassword() {
        val activity = login("9876500001", "welcome1")
        var dialog: Dialog? = null
        TestHost.waitFor {
            dialog = activity.supportFragmentManager.findFragmentByTag("OTP DIALOG")?.let { (it as android.support.v4.app.DialogFragment).dialog }
            dialog?.findViewById<View>(R.id.verifyOtp)?.visibility == View.VISIBLE
        }
        val d = dialog!!
        assertFalse(d.findViewById<View>(R.id.resendOtp).isEnabled)
        val code = StandInBackend.lastOtp("9876500001")
        d.findViewById<EditText>(R.id.otpInput).setText(if (code == "0000") "1111" else "0000")
        d.findViewById<View>(R.id.verifyOtp).performClick()
        TestHost.waitFor { d.findViewById<View>(R.id.otpError).visibility == View.VISIBLE }
        assertEquals("Invalid OTP, please try again", d.findViewById<TextView>(R.id.otpError).text.toString())
        assertEquals(null, shadowOf(LoginHost.app).peekNextStartedActivity())

        d.findViewById<EditText>(R.id.otpInput).setText(code)
        d.findViewById<View>(R.id.verifyOtp).performClick()
        val next = LoginHost.started()
        assertEquals(ChangePasswordActivity::class.java.name, next.component!!.className)
        assertFalse(next.getBooleanExtra("extra_skippable", true))
        assertFalse(d.isShowing)
    }

    @Test
    fun firstLoginMustChangePassword() {
        login("9876500002", "welcome2")
        val next = LoginHost.started()
        assertEquals(ChangePasswordActivity::class.java.name, next.component!!.className)
        assertFalse(next.getBooleanExtra("extra_skippable", true))
    }

    @Test
    fun forgotPassword() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fun request(phone: String): AlertDialog {
            val before = ShadowDialog.getLatestDialog()
            activity.findViewById<View>(R.id.forgotPassword).performClick()
            val ask = LoginHost.nextDialog(before)
            assertEquals("Forgot Password?", LoginHost.title(ask))
            firstEditText(ask.window!!.decorView)!!.setText(phone)
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            return LoginHost.nextDialog(ask).also { assertFalse(ask.isShowing) }
        }
        val reset = request("9876543210")
        assertEquals("Password Reset", LoginHost.title(reset))
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val retry = request("9000000000")
        assertEquals("Error", LoginHost.title(retry))
        assertEquals("No account is registered with this phone number", LoginHost.message(retry))
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("Forgot Password?", LoginHost.title(LoginHost.nextDialog(retry)))
    }

    @Test
    fun loginChecksStopBadFormsLocally() {
        val cases = listOf(
                Triple("", "secret123", "Phone Number is required"),
                Triple("987654321", "secret123", "Phone Number must be 10 digit long"),
                Triple("9876543210", "secre", "Password must be at least 6 character"))
        for ((phone, password, message) in cases) {
            val activity = login(phone, password)
            LoginHost.settle()
            val errorText = activity.findViewById<TextView>(R.id.errorText)
            assertEquals(message, errorText.text.toString())
            assertEquals(View.VISIBLE, errorText.visibility)
        }
        assertEquals(null, shadowOf(LoginHost.app).peekNextStartedActivity())
    }

    private fun firstEditText(v: View): EditText? = when (v) {
        is EditText -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { firstEditText(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
