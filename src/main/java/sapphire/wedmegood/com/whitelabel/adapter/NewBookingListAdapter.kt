/*
 * Feeds the new-bookings list on top of the infinite-scroll base, which receives the RecyclerView,
 * page limit and error action; this class adds delegates for keys 2 and 3 and supplies the
 * load-more position.
 */
package sapphire.wedmegood.com.whitelabel.adapter

import android.support.v7.widget.RecyclerView
import sapphire.wedmegood.com.whitelabel.module.adapter.BaseInfiniteScrollAdapter
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.delegates.IntroTextDelegate
import sapphire.wedmegood.com.whitelabel.view.delegates.NewBookingDelegate
import sapphire.wedmegood.com.whitelabel.view.viewholders.BaseBookingItemViewHolder
import sapphire.wedmegood.com.whitelabel.view.viewholders.ListErrorHolder
import sapphire.wedmegood.com.whitelabel.view.viewholders.NewBookingViewHolder

class NewBookingListAdapter(recyclerView: RecyclerView, limit: Int, private val newBookingAction: NewBookingViewHolder.NewBookingAction, private val listErrorAction: ListErrorHolder.ListErrorAction, private val bookingsAction: BaseBookingItemViewHolder.BookingsAction) : BaseInfiniteScrollAdapter(recyclerView, limit, listErrorAction) {

    /**
     * Runs after the constructor properties are assigned, so both action callbacks exist when the
     * delegates are built.
     */
    init {
        registerDelegates()
    }


    /**
     * Half the size of the items list with integer division: 20 items give 10, 7 give 3.
     */
    override fun getLoadMorePosition(): Int? {
        return items.size/2
    }

    override fun replaceItems(items: List<ViewTypeInterface>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun registerDelegates() {
        super.registerDelegates()
        delegates.put(2, IntroTextDelegate())
        delegates.put(3, NewBookingDelegate(newBookingAction, bookingsAction))
    }
}
