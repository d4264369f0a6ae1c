/*
 * Creates and binds list rows for BasicBookingDetailItem entries. Each
 * BookingDetailBasicViewHolder is built with the one BookingDetailBasicAction held by this
 * delegate, and is later given an item to show.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BasicBookingDetailItem
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.viewholders.BookingDetailBasicViewHolder

/**
 * The same action instance is shared by every holder this delegate creates.
 */
class BasicBookingDetailDelegate(private val bookingDetailBasicAction: BookingDetailBasicViewHolder.BookingDetailBasicAction) : DelegateInterface {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BookingDetailBasicViewHolder(parent, bookingDetailBasicAction)
    }

    /**
     * The holder and item are cast without checks, so a mismatched holder or item type throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
        (holder as BookingDetailBasicViewHolder).bind(item as BasicBookingDetailItem)
    }

}
