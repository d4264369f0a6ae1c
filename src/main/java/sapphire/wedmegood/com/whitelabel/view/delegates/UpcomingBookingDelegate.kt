/*
 * Creates and binds rows for upcoming bookings. Each UpcomingBookingViewHolder receives the
 * BookingsAction held here, and onBindViewHolder later supplies an UpcomingBookingItem.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.UpcomingBookingItem
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.viewholders.BaseBookingItemViewHolder
import sapphire.wedmegood.com.whitelabel.view.viewholders.UpcomingBookingViewHolder

/**
 * The same BookingsAction instance is handed to every holder this delegate builds.
 */
class UpcomingBookingDelegate(private val upcomingBookingAction: BaseBookingItemViewHolder.BookingsAction) : DelegateInterface {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return UpcomingBookingViewHolder(parent, upcomingBookingAction)
    }

    /**
     * This casts to the concrete UpcomingBookingItem, so a past or other booking item throws
     * ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
        (holder as UpcomingBookingViewHolder).bind(item as UpcomingBookingItem)
    }
}
