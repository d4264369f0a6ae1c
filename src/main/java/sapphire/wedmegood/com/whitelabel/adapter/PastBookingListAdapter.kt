/*
 * Drives the past-bookings list on the infinite-scroll base, adding a delegate built with
 * pastBookingAction at key 5 next to an intro delegate at key 2, and replacing its rows wholesale
 * with a full notify.
 */
package sapphire.wedmegood.com.whitelabel.adapter

import android.support.v7.widget.RecyclerView
import sapphire.wedmegood.com.whitelabel.module.adapter.BaseInfiniteScrollAdapter
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.delegates.IntroTextDelegate
import sapphire.wedmegood.com.whitelabel.view.delegates.PastBookingDelegate
import sapphire.wedmegood.com.whitelabel.view.viewholders.BaseBookingItemViewHolder
import sapphire.wedmegood.com.whitelabel.view.viewholders.ListErrorHolder

/**
 * listErrorAction is handed straight to the base class as the list error action.
 */
class PastBookingListAdapter(recyclerView: RecyclerView, limit: Int, listErrorAction: ListErrorHolder.ListErrorAction, private val pastBookingAction: BaseBookingItemViewHolder.BookingsAction) : BaseInfiniteScrollAdapter(recyclerView, limit, listErrorAction) {
    init {
        registerDelegates()
    }

    /**
     * Uses itemCount rather than the items list directly; with 9 rows this returns 4.
     */
    override fun getLoadMorePosition(): Int? {
        return itemCount / 2
    }

    override fun replaceItems(items: List<ViewTypeInterface>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Calls super first so the base class's delegates are in the map before this class adds its
     * own.
     */
    override fun registerDelegates() {
        super.registerDelegates()
        delegates.put(5, PastBookingDelegate(pastBookingAction))
        delegates.put(2, IntroTextDelegate())
    }
}
