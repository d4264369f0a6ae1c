/*
 * Robolectric tests of the booking lists on the main screen and of UpcomingBookingViewModel's
 * paging, each against a fresh test backend started in setUp and stopped in tearDown. The helpers
 * reach the pager's pages, read adapter items as lead ids and scroll rows into view so clicks land
 * on bound views. The tests cover the first and next page, refresh, opening a detail, failed loads
 * with retry, the empty intro row, accepting and rejecting in place, a rotation during an accept,
 * and the reason cache. Outages come from pointing the wmg.backend property at
 * TestHost.deadBackend() and back at backend.baseUrl().
 */
package sapphire.wedmegood.com.whitelabel

import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.StandInBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sapphire.wedmegood.com.whitelabel.adapter.BookingPagerAdapter
import sapphire.wedmegood.com.whitelabel.models.IntroText
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.BaseBookingItem
import sapphire.wedmegood.com.whitelabel.models.business.common.ListErrorItem
import sapphire.wedmegood.com.whitelabel.module.adapter.BaseInfiniteScrollAdapter
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.SelectDialogFragment
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces.SelectableItem
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository
import sapphire.wedmegood.com.whitelabel.states.machines.IncrementalDataStateMachine
import sapphire.wedmegood.com.whitelabel.states.screen.FormState
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import sapphire.wedmegood.com.whitelabel.view.activity.BookingDetailActivity
import sapphire.wedmegood.com.whitelabel.view.activity.MainActivity
import sapphire.wedmegood.com.whitelabel.viewmodels.BaseBookingViewModel
import sapphire.wedmegood.com.whitelabel.viewmodels.UpcomingBookingViewModel
import sapphire.wedmegood.com.wmgsapphire.R
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BookingListTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: StandInBackend

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * setup() takes the activity through create, start and resume and makes it visible.
     */
    private fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The page of tab [tab] (0 requests, 1 upcoming, 2 past), and its list. */
    private fun page(main: MainActivity, tab: Int): View =
            (main.findViewById<ViewPager>(R.id.viewPager).adapter as BookingPagerAdapter).getItem(tab).view!!

    private fun list(main: MainActivity, tab: Int): RecyclerView = page(main, tab).findViewById(R.id.recyclerView)

    /** The requests list of [main] once its first page (101-110) shows. */
    private fun firstRequests(main: MainActivity): RecyclerView =
            list(main, 0).also { requests -> TestHost.waitFor { ids(requests) == (101..110).toList() } }

    private fun items(list: RecyclerView) = (list.adapter as BaseInfiniteScrollAdapter).items

    /**
     * Rows that are not bookings, such as the intro or an error row, map to null, so they break an
     * id-range match.
     */
    private fun ids(list: RecyclerView) = items(list).map { (it as? BaseBookingItem)?.leadId }

    /**
     * RecyclerView binds a holder only after layout, so the wait ends once the row at position is
     * bound.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        TestHost.waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Scrolls row by row to the end, as a user does, so the halfway row asks for the next page. */
    private fun scrollDown(list: RecyclerView) {
        // itemCount is read once, so rows appended by a page that lands during the loop are not
        // visited.
        for (i in 0 until list.adapter!!.itemCount) { list.scrollToPosition(i); TestHost.waitFor { true } }
    }

    @Test
    fun requestsPagePastTenRefreshAndRowOpensDetail() {
        TestHost.logIn()
        val main = launchMain()
        val requests = firstRequests(main)
        // Each row shows when to reach the venue: 101's reach_time in the backend.
        assertEquals(SimpleDateFormat("hh:mm a").format(Date(1765436400L * 1000)), row(requests, 0).findViewById<TextView>(R.id.awayDuration).text.toString())
        // The next page adds only 111-113, so paging stops at 13 requests.
        scrollDown(requests)
        TestHost.waitFor { ids(requests) == (101..113).toList() }

        val refresh = page(main, 0).findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh listener was read by reflection from SwipeRefreshLayout's private field and
        // called as a swipe would; the list drops back to the first ten.
        TestHost.waitFor { ids(requests) == (101..110).toList() }

        // Upcoming rows are in date order; the first (116, status 8) opens its detail.
        val upcoming = list(main, 1)
        // Waiting on exact order confirms the list is sorted, not just that the four bookings
        // arrived.
        TestHost.waitFor { ids(upcoming) == listOf(116, 115, 117, 114) }
        row(upcoming, 0).performClick()
        val started = shadowOf(app).nextStartedActivity
        // The started intent must name BookingDetailActivity and carry the row's id 116 under
        // extra_booking_detail.
        assertEquals(BookingDetailActivity::class.java.name, started.component!!.className)
        assertEquals(116L, started.getParcelableExtra<BookingDetailExtra>("extra_booking_detail")!!.id)
    }

    @Test
    fun failedFirstPageAndFailedNextPageRetry() {
        TestHost.logIn()
        System.setProperty("wmg.backend", TestHost.deadBackend())
        val main = launchMain()
        val errorView = page(main, 0).findViewById<View>(R.id.errorView)
        TestHost.waitFor { errorView.visibility == View.VISIBLE }
        // A failed first page shows the error view and hides the swipe layout with its list.
        assertEquals(View.GONE, page(main, 0).findViewById<View>(R.id.swipeToRefresh).visibility)

        System.setProperty("wmg.backend", backend.baseUrl())
        // Retry runs with the backend address restored, so the first page loads and the error view
        // goes.
        errorView.findViewById<View>(R.id.retryButton).performClick()
        val requests = list(main, 0)
        TestHost.waitFor { ids(requests) == (101..110).toList() && errorView.visibility == View.GONE }

        System.setProperty("wmg.backend", TestHost.deadBackend())
        scrollDown(requests)
        // A failed next page appends a ListErrorItem after the ten bookings instead of clearing
        // them.
        TestHost.waitFor { items(requests).last() is ListErrorItem }
        System.setProperty("wmg.backend", backend.baseUrl())
        // Position 10 is that error row; tapping its listError view retries the same page.
        row(requests, 10).findViewById<View>(R.id.listError).performClick()
        TestHost.waitFor { ids(requests) == (101..113).toList() }
    }

    @Test
    fun emptyListShowsIntroWithVendorName() {
        // An account with no requests: the list holds just one IntroText row carrying the vendor's
        // name.
        TestHost.logIn("9876500002", "welcome2")
        val requests = list(launchMain(), 0)
        TestHost.waitFor { items(requests).size == 1 }
        assertEquals("Chitra Glam", (items(requests)[0] as IntroText).customerName)
        assertEquals("Chitra Glam", row(requests, 0).findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun acceptUpdatesRowInPlace() {
        TestHost.logIn()
        val main = launchMain()
        val requests = firstRequests(main)
        val first = items(requests)[0] as BaseBookingItem
        row(requests, 0).findViewById<View>(R.id.acceptBooking).performClick()
        // Waits on the same item object, which must change in place to status 3.
        TestHost.waitFor { first.status?.id == 3 }
        assertEquals(3, backend.bookingStatus(5001))
        // assertSame shows the row object was kept, not replaced by a reload.
        assertSame(first, items(requests)[0])
        assertEquals((101..110).toList(), ids(requests))
        TestHost.waitFor { row(requests, 0).findViewById<TextView>(R.id.actionButtonText).text == "Awaiting confirmation.." }
    }

    @Test
    fun acceptWithBackendDownShowsMessageInScreenStrip() {
        TestHost.logIn()
        val main = launchMain()
        val requests = firstRequests(main)
        System.setProperty("wmg.backend", TestHost.deadBackend())
        row(requests, 0).findViewById<View>(R.id.acceptBooking).performClick()
        val strip = main.findViewById<TextView>(R.id.errorText)
        TestHost.waitFor { strip.visibility == View.VISIBLE }
        // An unreachable backend fails with an IOException, which ErrorMapper turns into this
        // text.
        assertEquals("Please check your internet connection and try again", strip.text.toString())
        // The strip shares a parent with the ongoing-booking card, so it shows on the main screen
        // rather than in the list.
        assertSame(main.findViewById<View>(R.id.onGoingBookingCard).parent, strip.parent)
    }

    @Test
    fun turningWithReasonsOpenBeforeAnAcceptLands() {
        TestHost.logIn()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val requests = firstRequests(screen.get())
        // Tapping a row's subtext opens the reject-reason dialog under SelectDialogFragment's tag.
        row(requests, 1).findViewById<View>(R.id.subtext).performClick()
        TestHost.waitFor { screen.get().supportFragmentManager.findFragmentByTag(SelectDialogFragment.getTag()) != null }
        // The user accepts 101 and turns the phone before the answer comes: the screen and its
        // dialog are made again.
        row(requests, 0).findViewById<View>(R.id.acceptBooking).performClick()
        screen.recreate()
        // The fragment manager restores the dialog into the new activity, still a
        // SelectDialogFragment.
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag(SelectDialogFragment.getTag()) is SelectDialogFragment)
        // The accept sent before the rotation still reaches the backend.
        TestHost.waitFor { backend.bookingStatus(5001) == 3 }
        // Lets the answer reach the re-created screen before tearDown stops the backend.
        TestHost.settle()
    }

    @Test
    fun rejectSendsChosenReasonAndReloads() {
        TestHost.logIn()
        val main = launchMain()
        val requests = firstRequests(main)
        row(requests, 1).findViewById<View>(R.id.subtext).performClick()
        TestHost.waitFor { main.supportFragmentManager.findFragmentByTag(SelectDialogFragment.getTag()) != null }
        val dialog = main.supportFragmentManager.findFragmentByTag(SelectDialogFragment.getTag()) as SelectDialogFragment
        // contentView is the layout FormFieldBuilders inflated in setupDialog; its list holds the
        // reasons.
        val reasons = dialog.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        val reason = row(reasons, 1).findViewById<TextView>(R.id.text)
        assertEquals("Location too far", reason.text.toString())
        // Choosing a reason sends the rejection; no confirm button is pressed.
        reason.performClick()

        // The requests list reloads without 102; the past list reloads on the same event and shows
        // it rejected with the chosen reason.
        TestHost.waitFor { ids(requests) == listOf(101) + (103..111) }
        assertEquals(4, backend.bookingStatus(5002))
        val past = list(main, 2)
        TestHost.waitFor { ids(past).firstOrNull() == 102 }
        assertEquals("Location too far", row(past, 0).findViewById<TextView>(R.id.subtext).text.toString())
    }

    @Test
    fun pagingRulesAndReasonCache() {
        TestHost.logIn()
        // The view model runs without a screen; Holder takes the screen state and pages the paging
        // state.
        val model = UpcomingBookingViewModel(BookingRepository(app))
        val screen = TestHost.Holder()
        // Starting in Submitting makes each state the load sets visible to the asserts that
        // follow.
        val pages = object : IncrementalDataStateMachine { override var state: FormState = FormState.Submitting() }
        fun ids() = model.items.map { it.leadId }

        model.loadBookings(screen)
        TestHost.waitFor { screen.state is ScreenState.Idle }
        assertEquals((101..110).toList(), ids())

        // A failed page leaves the offset where it was: the retry brings 111-113, not nothing.
        System.setProperty("wmg.backend", TestHost.deadBackend())
        model.loadMoreBookings(pages)
        // Saved is set before the request returns; the failure then moves it to Rejected.
        assertTrue(pages.state is FormState.Saved)
        TestHost.waitFor { pages.state is FormState.Rejected }
        System.setProperty("wmg.backend", backend.baseUrl())
        model.loadMoreBookings(pages)
        // Success here ends in Invalid, and the three new ids show the failed page was not
        // counted.
        TestHost.waitFor { pages.state is FormState.Invalid }
        assertEquals((101..113).toList(), ids())

        // Count reached: no further request.
        model.loadMoreBookings(pages)
        // Set synchronously, with no wait, once all 13 are loaded.
        assertTrue(pages.state is FormState.Pristine)

        // Reasons come from the backend once; later asks are answered from the cache.
        var got: List<String>? = null
        val answer = object : BaseBookingViewModel.RejectReasonData {
            override fun onReasonsFetched(reasons: ArrayList<out SelectableItem>) { got = reasons.map { it.getVisibleName() } }
            override fun onReasonsFetchError(error: StandardizedError) { got = emptyList() }
        }
        model.fetchRejectReasons(answer)
        TestHost.waitFor { got != null }
        // Four reasons come from the backend on the first ask.
        assertEquals(4, got!!.size)
        got = null
        System.setProperty("wmg.backend", TestHost.deadBackend())
        model.fetchRejectReasons(answer)
        // Read straight after the call with the backend unreachable: the cached list answered
        // before fetchRejectReasons returned.
        assertEquals("Location too far", got!![1])
    }
}
