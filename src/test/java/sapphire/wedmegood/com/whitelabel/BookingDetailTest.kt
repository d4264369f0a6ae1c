/*
 * Robolectric tests of the booking detail screen against a test backend. One test checks the
 * rendered sections, one status step, the back block, the call flow, the package dialog and the
 * error strip. The other drives BookingDetailViewModel directly through every status step of two
 * bookings and compares the backend's status after each tap.
 */
package sapphire.wedmegood.com.whitelabel

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.StandInBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import sapphire.wedmegood.com.whitelabel.view.activity.BookingDetailActivity
import sapphire.wedmegood.com.whitelabel.viewmodels.BookingDetailViewModel
import sapphire.wedmegood.com.wmgsapphire.R

@RunWith(RobolectricTestRunner::class)
class BookingDetailTest {
    /**
     * Started in the field initializer, so JUnit's fresh instance per test method gives each test
     * its own backend; stop shuts it after the detail screens are closed.
     */
    private val backend: StandInBackend = TestHost.startBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        TestHost.closeDetails()
        backend.stop()
    }

    private fun label(a: BookingDetailActivity) = a.findViewById<TextView>(R.id.buttonText).text.toString()

    /**
     * createdFromResId is the drawable resource the button background came from, compared with
     * R.drawable ids.
     */
    private fun colour(a: BookingDetailActivity) = shadowOf(a.findViewById<View>(R.id.statusButton).background).createdFromResId

    /**
     * Depth-first walk joining every TextView's text with newlines; other leaf views add an empty
     * string.
     */
    private fun texts(v: View): String = if (v is ViewGroup) (0 until v.childCount).joinToString("\n") { texts(v.getChildAt(it)) }
            else (v as? TextView)?.text?.toString() ?: ""

    /**
     * The 3000dp screen height lets the list lay out its lower rows without scrolling, so texts
     * can read every section.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    fun detailShowsSectionsAndStatusStepAdvances() {
        TestHost.logIn()
        val a = TestHost.openDetail(116)
        val shown = texts(a.findViewById(R.id.recyclerView))
        listOf("Booking for Shreya Das", "Worli", "Bride prefers a natural look", "Deepa Hair Studio",
                "Feedback Form", "Add Work Photos").forEach { assertTrue(shown, shown.contains(it)) }
        assertEquals("Reached Venue", label(a))
        assertEquals(R.drawable.rounded_button_blue, colour(a))

        a.findViewById<View>(R.id.statusButton).performClick()
        // Waits for the new label rather than reading it at once.
        TestHost.waitFor { label(a) == "Start Service" }
        // Booking 116 moves to status 9 in the backend, and the button turns green.
        assertEquals(9, backend.bookingStatus(116))
        assertEquals(R.drawable.rounded_button_green, colour(a))
        // Status 9 freezes the booking: back stays on the screen.
        a.onBackPressed()
        assertFalse(a.isFinishing)
        assertEquals("Can not perform this action, while the booking is in progress.", ShadowToast.getTextOfLatestToast())

        // Call asks for the permission first, then dials the customer.
        a.findViewById<View>(R.id.callButton).performClick()
        // Without the permission the first tap only asks for CALL_PHONE; the second tap, after
        // granting, starts the call intent.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).lastRequestedPermission.requestedPermissions[0])
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        a.findViewById<View>(R.id.callButton).performClick()
        val call = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:9820000812", call.data.toString())

        a.findViewById<View>(R.id.completePackage).performClick()
        TestHost.waitFor { a.supportFragmentManager.findFragmentByTag("Complete Package Dialog") != null }

        // With the backend down, a status tap shows its message in the screen's red strip.
        System.setProperty("wmg.backend", TestHost.deadBackend())
        // BackendHostInterceptor now sends this request to the address deadBackend returns.
        a.findViewById<View>(R.id.statusButton).performClick()
        val strip = a.findViewById<TextView>(R.id.errorText)
        TestHost.waitFor { strip.visibility == View.VISIBLE }
        // The message shows in the strip inside statusLayout, not elsewhere on the screen.
        assertEquals(a.findViewById<View>(R.id.statusLayout), strip.parent)
    }

    @Test
    fun actionIdsFollowStatus() {
        // Each tap sends the action for the current status; the backend's next status shows which
        // (actions 9, 10, 11, 12, 13, 14, 16 lead to 8, 9, 10, 11, 12, 13, 14).
        fun walk(bookingId: Long, leadVendorId: Int, expected: List<Int>) =
                BookingDetailViewModel(BookingDetailExtra(bookingId), BookingRepository(app), ProfileRepository(app)).apply {
                    // Loads the detail first so the view model has the current status before any
                    // tap.
                    TestHost.Holder().also { loadBookingDetail(it) }.settle()
                    expected.forEach {
                        // Each tap must end Idle and leave the backend at the next expected
                        // status; booking 117 starts at 7, so the first tap sends action 9 and the
                        // backend reads 8.
                        assertTrue(TestHost.Holder().also { h -> updateBookingStatus(app, h) }.settle().state is ScreenState.Idle)
                        assertEquals(it, backend.bookingStatus(leadVendorId))
                    }
                }
        TestHost.logIn()
        // Point of contact: 7->9, 8->10, 9->11, 10->12, 11->13, 12->14, 13->16; 14 has none.
        val vm = walk(117, 5017, listOf(8, 9, 10, 11, 12, 13, 14))
        // A further tap at 14 fails, and developerError carries the rejection text.
        val h = TestHost.Holder().also { vm.updateBookingStatus(app, it) }
        assertEquals("Invalid Action ID", (h.state as ScreenState.Failed).error.developerError)
        // Another artist at 11 sends 14.
        TestHost.logIn("9876500003", "team1234")
        // The last step sends action 14 from status 11, so the backend reads 13 and 12 is skipped.
        walk(115, 6141, listOf(8, 9, 10, 11, 13))

        // At 14 the button closes the screen.
        TestHost.logIn()
        val a = TestHost.openDetail(120)
        assertEquals("Click to See New Booking Request", label(a))
        a.findViewById<View>(R.id.statusButton).performClick()
        assertTrue(a.isFinishing)
    }
}
