package sapphire.wedmegood.com.whitelabel

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.whitelabel.models.business.login.LoginForm
import sapphire.wedmegood.com.whitelabel.network.ApiClient
import sapphire.wedmegood.com.whitelabel.profile.DeviceRepository
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import sapphire.wedmegood.com.whitelabel.view.activity.BookingDetailActivity
import sapphire.wedmegood.com.whitelabel.view.activity.LoginController
import sapphire.wedmegood.com.whitelabel.view.activity.MainActivity
import sapphire.wedmegood.com.whitelabel.view.activity.ProfileActivity
import sapphire.wedmegood.com.whitelabel.viewmodels.DeviceRegisterViewModel
import sapphire.wedmegood.com.wmgsapphire.R
import java.time.Duration

/** Logs a vendor in (vendor 1 unless told) through the app's own device-register, login and profile calls. */
object BookingTestLogin {
    fun vendor1(phone: String = "9876543210", password: String = "secret123") {
        val app = RuntimeEnvironment.getApplication()
        // ApiClient keeps the Retrofit (and the context its interceptors read the token from) of
        // the first test in this JVM: build it again for this test's application. Off a device
        // Retrofit answers on OkHttp's threads; a device answers on the main thread, as here.
        val field = ApiClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
        field.set(ApiClient, null)
        val main = Handler(Looper.getMainLooper())
        field.set(ApiClient, ApiClient.getRetrofit(app).newBuilder().callbackExecutor { main.post(it) }.build())
        val holder = object : StateMachine { override var state: ScreenState = ScreenState.Loading() }
        DeviceRegisterViewModel(app, DeviceRepository(app)).registerDevice(holder)
        TestHost.waitFor { holder.state is ScreenState.Idle }
        LoginController(app).login(LoginForm(phone, password), holder)
        TestHost.waitFor { holder.state !is ScreenState.Empty }
        (holder.state as? ScreenState.Failed)?.let { throw AssertionError(it.error.developerError + " " + it.error.responseCode) }
        ProfileRepository(app).fetchProfile(null)
        TestHost.waitFor { ProfileRepository(app).getSavedProfile() != null }
    }
}

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun nextStarted(): Intent {
        TestHost.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun tabsFollowPagerOpenTabAndOngoingCard() {
        val backend = TestHost.startBackend()
        BookingTestLogin.vendor1()
        val main = Robolectric.buildActivity(MainActivity::class.java,
                Intent(app, MainActivity::class.java).putExtra("open_tab", 2)).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        val tabs = listOf(R.id.tab1, R.id.tab2, R.id.tab3).map { main.findViewById<TextView>(it) }
        fun highlighted(): Int {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            return tabs.indexOfFirst { it.currentTextColor == Color.WHITE }
        }
        assertEquals(2, pager.currentItem)
        assertEquals(2, highlighted())
        tabs[1].performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(1, highlighted())
        pager.currentItem = 0
        assertEquals(0, highlighted())

        // Vendor 1's ongoing booking is 116 (status 8, not frozen): the card shows and opens it.
        val card = main.findViewById<View>(R.id.onGoingBookingCard)
        TestHost.waitFor { card.visibility == View.VISIBLE }
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        card.performClick()
        val detail = nextStarted()
        assertEquals(BookingDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(116L, detail.getParcelableExtra<BookingDetailExtra>("extra_booking_detail")!!.id)

        main.findViewById<View>(R.id.profile).performClick()
        assertEquals(ProfileActivity::class.java.name, nextStarted().component!!.className)
        backend.stop()
    }

    @Test
    fun frozenOngoingBookingOpensAtOnce() {
        val backend = TestHost.startBackend()
        BookingTestLogin.vendor1()
        var status: Any? = null
        // Action 10 moves booking 116 from 8 to 9, a frozen status.
        BookingStatusHelper.getInstance().updateStatus(app, 10, 5016, object : DataResponse<Any?> {
            override fun onSuccess(response: Any?) { status = response }
            override fun onError(error: StandardizedError) { status = error }
        })
        TestHost.waitFor { status != null }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val detail = nextStarted()
        assertEquals(BookingDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(116L, detail.getParcelableExtra<BookingDetailExtra>("extra_booking_detail")!!.id)
        backend.stop()
    }
}
