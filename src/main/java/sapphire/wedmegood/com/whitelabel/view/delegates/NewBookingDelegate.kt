/*
 * Creates and binds rows for new bookings. Every NewBookingViewHolder gets two shared callback
 * objects from this delegate: a NewBookingAction and a general BookingsAction, which is the same
 * action type the past and upcoming booking delegates take.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.BaseBookingItem
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.viewholders.BaseBookingItemViewHolder
import sapphire.wedmegood.com.whitelabel.view.viewholders.NewBookingViewHolder

/**
 * Both actions are fixed at construction. They are passed to the holder in this order: new-booking
 * action, then booking action.
 */
class NewBookingDelegate(private val newBookingAction: NewBookingViewHolder.NewBookingAction, private val bookingAction: BaseBookingItemViewHolder.BookingsAction) : DelegateInterface {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return NewBookingViewHolder(parent, newBookingAction, bookingAction)
    }

    /**
     * The item is cast to the base type BaseBookingItem, so any subtype passes the cast. Only a
     * holder that is not a NewBookingViewHolder, or an item outside that hierarchy, throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
        (holder as NewBookingViewHolder).bind(item as BaseBookingItem)
    }
}
