/*
 * Runs the booking list screen: a view pager of booking pages kept in step with a custom tab bar,
 * a profile avatar, and a card for the ongoing booking. onCreate builds the view model from
 * booking and profile repositories and asks it to fetch the ongoing booking, handing over a
 * StateListener whose state changes drive the screen. When the state becomes Idle, the card is
 * shown or hidden. The activity stays registered on the default EventBus from onCreate to
 * onDestroy, and each UploadError it receives starts a new fetch. An "open_tab" extra selects a
 * tab both at launch and on later intents.
 */
package sapphire.wedmegood.com.whitelabel.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import de.greenrobot.event.EventBus
import com.facebook.drawee.view.SimpleDraweeView
import com.wdullaer.materialdatetimepicker.Utils
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import kotlin.properties.Delegates
import sapphire.wedmegood.com.wmgsapphire.R as ViewIds
import sapphire.wedmegood.com.whitelabel.adapter.BookingPagerAdapter
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.auth.Navigator
import sapphire.wedmegood.com.whitelabel.data.UploadError
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.whitelabel.module.widgets.SapphireTabView
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState as DataFetchState
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.whitelabel.viewmodels.BookingStatusViewModel
import sapphire.wedmegood.com.wmgsapphire.R

class MainActivity : BaseActivity() {

    private var viewModel: BookingStatusViewModel? = null

    private val stateListener = StateListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        window.statusBarColor = ContextCompat.getColor(this, R.color.screenBackground)

        // Registering here lets onEvent receive UploadError posts; the matching unregister in
        // onDestroy stops the bus from holding this activity after it is gone.
        EventBus.getDefault().register(this)

        val bookingRepository = BookingRepository(this)
        val profileRepository = ProfileRepository(this)
        viewModel = BookingStatusViewModel(this, bookingRepository, profileRepository)
        // The fetch reports back by setting stateListener.state, so the card update happens only
        // after the view model moves to Idle.
        viewModel?.fetchOngoingBooking(stateListener)
        // The profile picture URL carries a "%%" placeholder for the requested size
        findViewById<SimpleDraweeView>(ViewIds.id.profile).setImageURI(viewModel?.profilePic?.replace("%%", "50"))

        val fragmentManager = supportFragmentManager
        val pagerAdapter = BookingPagerAdapter(fragmentManager)

        val viewPager = findViewById<ViewPager>(ViewIds.id.viewPager)
        viewPager.adapter = pagerAdapter

        val tab = findViewById<SapphireTabView>(ViewIds.id.tab)
        // This listener and the page change listener below sync in both directions: a tab tap
        // scrolls the pager, and a swipe selects the tab.
        tab.setOnTabChangeListener(object: SapphireTabView.OnTabChange {
            override fun onTabSelect(position: Int) {
                viewPager.setCurrentItem(position, true)
            }
        })

        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        viewPager.offscreenPageLimit = 3

        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<SapphireTabView>(ViewIds.id.tab).setSelectedTab(position)
            }
        })

        findViewById<SimpleDraweeView>(ViewIds.id.profile).setOnClickListener {
            AnalyticsTracker.getInstance(this).setEvent("view_profile").putString("origin", "booking_list").track()
            Navigator.openProfile(this)
        }

        openRequestedTab(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openRequestedTab(intent)
    }

    private fun openRequestedTab(intent: Intent?) {
        // The -1 default marks a missing extra; tab is null only when the intent itself is null.
        val tab = intent?.getIntExtra("open_tab", -1)
        if (tab != null && tab != -1) {
            val tabView = findViewById<SapphireTabView>(ViewIds.id.tab)
            tabView?.setSelectedTab(tab)
        }
    }

    private fun updateOngoingBooking() {
        // With no ongoing booking, the card is hidden and the pager margin is left unchanged.
        if (viewModel?.bookingId != null) {
            findViewById<FrameLayout>(ViewIds.id.onGoingBookingCard)?.visibility = View.VISIBLE

            val viewPager = findViewById<ViewPager>(ViewIds.id.viewPager)
            // The cast throws if the pager's parent gives it layout params without margins. The
            // 56dp bottom margin keeps the card from covering the pager's last content.
            val params: ViewGroup.MarginLayoutParams = viewPager.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, Utils.dpToPx(56f, resources))
            viewPager.requestLayout()

            findViewById<FrameLayout>(ViewIds.id.onGoingBookingCard).setOnClickListener {
                // bookingId is read again at click time because a later fetch, such as one
                // triggered by an UploadError, can change it.
                if (viewModel?.bookingId != null) {
                    AnalyticsTracker.getInstance(this)
                            .setEvent("view_booking_detail")
                            .putString("origin", "booking_list")
                            .putLong("id", viewModel?.bookingId!!)
                            .track()

                    Navigator.openBookingDetail(this, BookingDetailExtra(viewModel?.bookingId!!))
                }
            }

            // When freeze is true, the detail screen opens right away through the same click path,
            // so the analytics event is still sent.
            if (viewModel?.freeze == true) {
                findViewById<FrameLayout>(ViewIds.id.onGoingBookingCard).callOnClick()
            }
        } else {
            findViewById<FrameLayout>(ViewIds.id.onGoingBookingCard)?.visibility = View.GONE
        }
    }

    inner class StateListener: StateMachine {
        /**
         * The observable delegate starts at Loading and runs its callback on every assignment,
         * even when the value is unchanged. Loading matches no branch, so it changes nothing on
         * screen.
         */
        override var state: DataFetchState by Delegates.observable<DataFetchState>(DataFetchState.Loading()) { _, _, newState ->
            when (newState) {
                is DataFetchState.Empty -> showLoading()
                is DataFetchState.Idle -> updateOngoingBooking()
                is DataFetchState.Failed -> showError(newState.error)
            }
        }
    }

    private fun showError(error: StandardizedError) {
    }

    private fun showLoading() {
    }

    /**
     * EventBus calls this public onEvent method for each posted UploadError because of its
     * parameter type.
     */
    fun onEvent(event: UploadError) {
        viewModel?.fetchOngoingBooking(stateListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
