/*
 * Supplies a three-tab pager of booking lists: one fragment per tab is created when the adapter is
 * built and kept in a field, and getPageTitle and getItem map positions 0, 1 and 2 to matching
 * title and fragment pairs.
 */
package sapphire.wedmegood.com.whitelabel.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import sapphire.wedmegood.com.whitelabel.view.booking.BookingHistoryListFragment
import sapphire.wedmegood.com.whitelabel.view.booking.BookingListFragment
import sapphire.wedmegood.com.whitelabel.view.booking.NewBookingListFragment

class BookingPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    private var requestsFragment = NewBookingListFragment.newInstance()
    private var upcomingFragment = BookingHistoryListFragment.newInstance()
    private var pastFragment = BookingListFragment.newInstance()

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return "Booking Requests"
            1 -> return "Upcoming Bookings"
            2 -> return "Past Bookings"
            else -> return super.getPageTitle(position)
        }

    }

    /**
     * Returns the stored instance rather than a new one on each call; any position outside 0 to 2
     * falls back to the requests fragment.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return requestsFragment
            1 -> return upcomingFragment
            2 -> return pastFragment
            else -> return requestsFragment
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
