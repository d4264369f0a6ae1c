/*
 * Backs the booking detail list: the activity and the two action callbacks given at construction
 * are passed into four delegates, each registered under its own integer key in the base adapter's
 * delegates map. Callers supply the rows through replaceItems, which swaps the whole list in
 * place.
 */
package sapphire.wedmegood.com.whitelabel.adapter

import sapphire.wedmegood.com.whitelabel.module.adapter.DelegatingAdapter
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.whitelabel.view.delegates.ArtistsBookingDetailDelegate
import sapphire.wedmegood.com.whitelabel.view.delegates.BasicBookingDetailDelegate
import sapphire.wedmegood.com.whitelabel.view.delegates.FeedbackBookingDetailDelegate
import sapphire.wedmegood.com.whitelabel.view.delegates.WorkPhotosBookingDetailDelegate
import sapphire.wedmegood.com.whitelabel.view.viewholders.BookingDetailArtistViewHolder
import sapphire.wedmegood.com.whitelabel.view.viewholders.BookingDetailBasicViewHolder

class BookingDetailAdapter(private val activity: BaseActivity, private val bookingDetailBasicAction: BookingDetailBasicViewHolder.BookingDetailBasicAction, private val bookingArtistsAction: BookingDetailArtistViewHolder.BookingArtistsAction) : DelegatingAdapter() {

    /**
     * Clears and refills the shared items list but sends no change notification from here, so the
     * view refreshes only when the adapter is notified elsewhere.
     */
    override fun replaceItems(items: List<ViewTypeInterface>) {
        this.items.clear()
        this.items.addAll(items)
    }

    init {
        initDelegates()
    }

    fun initDelegates() {
        delegates.put(6, BasicBookingDetailDelegate(bookingDetailBasicAction))
        delegates.put(12, FeedbackBookingDetailDelegate(activity))
        delegates.put(13, WorkPhotosBookingDetailDelegate(activity))
        delegates.put(15, ArtistsBookingDetailDelegate(bookingArtistsAction))
    }
}
