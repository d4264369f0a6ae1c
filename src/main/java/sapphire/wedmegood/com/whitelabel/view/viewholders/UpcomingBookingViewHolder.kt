/*
 * Fills an upcoming-booking row after BaseBookingItemViewHolder's own binding runs. It sets a
 * fixed action label, then, only for UpcomingBookingItem, a title and a subtext chosen by status
 * id.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.view.ViewGroup
import kotlinx.android.synthetic.main.li_upcoming_booking.view.*
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.BaseBookingItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.UpcomingBookingItem
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.wmgsapphire.R

class UpcomingBookingViewHolder(
        parent: ViewGroup,
        bookingAction: BaseBookingItemViewHolder.BookingsAction)
    : BaseBookingItemViewHolder(parent.inflate(R.layout.li_upcoming_booking), bookingAction) {
    override fun bind(baseBookingItem: BaseBookingItem) {
        super.bind(baseBookingItem)
        itemView.actionButtonText.text = "Booking Confirmed"
        if (baseBookingItem is UpcomingBookingItem) {
            // A null customerName falls back to the fixed name, giving "Booking for Wedsta".
            itemView.title.text = "Booking for ${baseBookingItem.customerName ?: "Wedsta"}"
            // Status 5 removes the row's click listener, so the row cannot be tapped. Status 7
            // leaves the listener as it is. Any other id, or a null status, leaves the subtext and
            // the listener untouched.
            when (baseBookingItem.status?.id) {
                5 -> {
                    itemView.subtext.text = "Details to be shown a day prior to booking"
                    itemView.setOnClickListener(null)
                }
                7 -> {
                    itemView.subtext.text = "Tap to view booking details"
                }
            }
        }
    }
}
