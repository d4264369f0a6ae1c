/*
 * Drives the upcoming-bookings list on the infinite-scroll base: it registers an upcoming delegate
 * at key 4 and the intro delegate at key 2, swaps rows wholesale through replaceItems, and reports
 * a load-more position at the midpoint.
 */
package sapphire.wedmegood.com.whitelabel.adapter

import android.support.v7.widget.RecyclerView
import sapphire.wedmegood.com.whitelabel.module.adapter.BaseInfiniteScrollAdapter
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.delegates.IntroTextDelegate
import sapphire.wedmegood.com.whitelabel.view.delegates.UpcomingBookingDelegate
import sapphire.wedmegood.com.whitelabel.view.viewholders.BaseBookingItemViewHolder
import sapphire.wedmegood.com.whitelabel.view.viewholders.ListErrorHolder

class UpcomingBookingListAdapter(recyclerView: RecyclerView, limit: Int, private val upcomingBookingAction: BaseBookingItemViewHolder.BookingsAction, private val listErrorAction: ListErrorHolder.ListErrorAction) : BaseInfiniteScrollAdapter(recyclerView, limit, listErrorAction) {


    init {
        registerDelegates()
    }


    /**
     * Integer half of itemCount: 12 rows give 6, a single row gives 0.
     */
    override fun getLoadMorePosition(): Int? {
        return itemCount / 2;
    }

    /**
     * The full notify redraws all rows; no per-item change events are sent.
     */
    override fun replaceItems(items: List<ViewTypeInterface>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun registerDelegates() {
        super.registerDelegates()
        delegates.put(4, UpcomingBookingDelegate(upcomingBookingAction))
        delegates.put(2, IntroTextDelegate())
    }
}
