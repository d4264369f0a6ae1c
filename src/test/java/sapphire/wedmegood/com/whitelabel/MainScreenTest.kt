package sapphire.wedmegood.com.whitelabel

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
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
import sapphire.wedmegood.com.whitelabel.view.activity.BookingDetailActivity
import sapphire.wedmegood.com.whitelabel.view.activity.MainActivity
import sapphire.wedmegood.com.whitelabel.view.activity.ProfileActivity
import sapphire.wedmegood.com.wmgsapphire.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun tabsFollowPagerOpenTabAndOngoingCard() {
        val backend = TestHost.startBackend()
        TestHost.logIn()
        // "open_tab" 2 selects the third page as the screen starts.
        val main = Robolectric.buildActivity(MainActivity::class.java,
                Intent(app, MainActivity::class.java).putExtra("open_tab", 2)).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        val tabs = listOf(R.id.tab1, R.id.tab2, R.id.tab3).map { main.findViewById<TextView>(it) }
        // Advances the main looper by 400 ms so the tab change has been applied, then returns the
        // index of the first white tab, or -1 if none is white.
        fun highlighted(): Int {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            return tabs.indexOfFirst { it.currentTextColor == Color.WHITE }
        }
        assertEquals(2, pager.currentItem)
        assertEquals(2, highlighted())
        tabs[1].performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(1, highlighted())
        // Setting the pager directly also moves the highlight, so the highlight tracks the pager
        // and not just the tab clicks.
        pager.currentItem = 0
        assertEquals(0, highlighted())

        // Vendor 1's ongoing booking is 116 (status 8, not frozen): the card shows and opens it.
        val card = main.findViewById<View>(R.id.onGoingBookingCard)
        TestHost.waitFor { card.visibility == View.VISIBLE }
        // The card is shown, but nothing starts until it is tapped.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        card.performClick()
        val detail = TestHost.nextStarted()
        assertEquals(BookingDetailActivity::class.java.name, detail.component!!.className)
        // The detail screen receives the booking through the "extra_booking_detail" parcelable,
        // here with id 116.
        assertEquals(116L, detail.getParcelableExtra<BookingDetailExtra>("extra_booking_detail")!!.id)

        main.findViewById<View>(R.id.profile).performClick()
        assertEquals(ProfileActivity::class.java.name, TestHost.nextStarted().component!!.className)
        backend.stop()
    }

    @Test
    fun frozenOngoingBookingOpensAtOnce() {
        val backend = TestHost.startBackend()
        TestHost.logIn()
        var status: Any? = null
        // Action 10 moves booking 116 from 8 to 9, a frozen status.
        BookingStatusHelper.getInstance().updateStatus(app, 10, 5016, object : DataResponse<Any?> {
            override fun onSuccess(response: Any?) { status = response }
            override fun onError(error: StandardizedError) { status = error }
        })
        TestHost.waitFor { status != null }
        // No click follows: the frozen booking makes MainActivity start the detail screen during
        // setup.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val detail = TestHost.nextStarted()
        assertEquals(BookingDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(116L, detail.getParcelableExtra<BookingDetailExtra>("extra_booking_detail")!!.id)
        backend.stop()
    }
}
