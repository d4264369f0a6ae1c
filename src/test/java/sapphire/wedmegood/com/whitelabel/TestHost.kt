package sapphire.wedmegood.com.whitelabel

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import backend.StandInBackend
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import okhttp3.OkHttpClient
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.whitelabel.models.business.login.LoginForm
import sapphire.wedmegood.com.whitelabel.models.business.profile.Profile
import sapphire.wedmegood.com.whitelabel.network.ApiClient
import sapphire.wedmegood.com.whitelabel.profile.DeviceRepository
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import sapphire.wedmegood.com.whitelabel.view.activity.BookingDetailActivity
import sapphire.wedmegood.com.whitelabel.view.activity.LoginController
import sapphire.wedmegood.com.whitelabel.viewmodels.DeviceRegisterViewModel
import sapphire.wedmegood.com.wmgsapphire.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

/**
 * What the device and the network give the app: an ANDROID_ID, and the stand-in backend on this
 * machine that the "wmg.backend" setting points every request at.
 */
object TestHost {
    private val app get() = RuntimeEnvironment.getApplication()

    fun startBackend(): StandInBackend {
        // One process of the app per test: drop what the app keeps for the whole process.
        for ((type, name) in listOf(ApiClient::class.java to "retrofit", AnalyticsTracker::class.java to "instance")) {
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        val backend = StandInBackend.start(0)
        System.setProperty("wmg.backend", backend.baseUrl())
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        return backend
    }

    /** An address on this machine where nothing listens: the backend is down. */
    fun deadBackend(): String = ServerSocket(0).use { "http://127.0.0.1:" + it.localPort }

    /** Runs the main looper while real background work (requests, uploads) finishes. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    /** A state holder as the screens hand to view models. */
    class Holder : StateMachine {
        override var state: ScreenState = ScreenState.Loading()
        fun settle() = apply { waitFor { state is ScreenState.Idle || state is ScreenState.Failed } }
        fun succeed() = settle().apply { (state as? ScreenState.Failed)?.let { throw AssertionError(it.error.developerError + " " + it.error.responseCode) } }
    }

    /** Registers this device with the backend through the app's own view model (token saved). */
    fun registerDevice() {
        Holder().also { DeviceRegisterViewModel(app, DeviceRepository(app)).registerDevice(it) }.succeed()
    }

    /** Logs a vendor in (vendor 1 unless told) through the app's own classes: device registration, login, profile fetch (saved). */
    fun logIn(phone: String = "9876543210", password: String = "secret123") {
        registerDevice()
        Holder().also { LoginController(app).login(LoginForm(phone, password), it) }.succeed()
        var saved = false
        ProfileRepository(app).fetchProfile(object : DataResponse<Profile?> {
            override fun onSuccess(response: Profile?) { saved = true }
            override fun onError(error: StandardizedError) = throw AssertionError(error.developerError)
        })
        waitFor { saved }
    }

    /** Runs every request the app sent and the callbacks they posted. */
    fun settle() {
        val dispatcher = (ApiClient.getRetrofit(app).callFactory() as OkHttpClient).dispatcher()
        waitFor { dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the app to start an activity and takes its intent. */
    fun nextStarted(): Intent {
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    fun Activity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    fun title(d: Dialog): String = d.findViewById<TextView>(R.id.alertTitle)!!.text.toString()
    fun message(d: Dialog): String = d.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Waits for a dialog other than [old] to be the latest shown. */
    fun nextDialog(old: Dialog?): AlertDialog {
        waitFor { ShadowDialog.getLatestDialog().let { it != old && it.isShowing } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private val details = mutableListOf<ActivityController<BookingDetailActivity>>()

    /** Opens the detail screen of booking [id] and waits for its sections. */
    fun openDetail(id: Long): BookingDetailActivity {
        val intent = Intent(app, BookingDetailActivity::class.java).putExtra("extra_booking_detail", BookingDetailExtra(id))
        val activity = Robolectric.buildActivity(BookingDetailActivity::class.java, intent).setup().also { details.add(it) }.get()
        waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 }
        return activity
    }

    /** The user leaves every detail screen opened: each is destroyed as on a device. */
    fun closeDetails() {
        details.forEach { it.pause().stop().destroy() }
        details.clear()
    }

    /** Status code of a profile request sent with this token straight to the backend. */
    fun profileStatus(backend: StandInBackend, token: String?): Int {
        val connection = URL(backend.baseUrl() + "/node/v1/whitelabel/profile").openConnection() as HttpURLConnection
        connection.setRequestProperty("token", token)
        return connection.responseCode
    }
}
