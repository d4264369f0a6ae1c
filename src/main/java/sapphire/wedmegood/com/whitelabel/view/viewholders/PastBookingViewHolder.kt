/*
 * Binds a past booking row. The base holder binds the shared booking fields first. For
 * PastBookingItem rows this class then sets the customer name and picks the subtext and status
 * button from the status id. Every status branch writes the subtext text, button text, text colour
 * and background, so a recycled row keeps nothing from the booking shown before.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.TextView
import sapphire.wedmegood.com.whitelabel.BookingStatusHelper
import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.BaseBookingItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PastBookingItem
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * The action is not kept here and is only handed to BaseBookingItemViewHolder.
 */
class PastBookingViewHolder(parent: ViewGroup, pastBookingsAction: BaseBookingItemViewHolder.BookingsAction) : BaseBookingItemViewHolder(parent.inflate(R.layout.li_past_booking), pastBookingsAction) {

    interface PastBookingAction{
        fun onBookingClicked(id: Int)
    }

    /**
     * super.bind runs first, and items that are not PastBookingItem get only that base binding.
     */
    override fun bind(baseBookingItem: BaseBookingItem) {
        super.bind(baseBookingItem)
        if (baseBookingItem is PastBookingItem) {
            // A null customer name shows "Not Available".
            itemView.findViewById<TextView>(ViewIds.customerNameValue).text = baseBookingItem.customerName ?: "Not Available"
            // Status ids 4 and 6 are shown as rejected, 14 as completed; any other status counts as successful
            when (baseBookingItem.status?.id) {
                // For 13 the button label comes from BookingStatusHelper and sits on blue, while
                // the else branch uses the same helper label on green.
                13 -> {
                    val subtext = itemView.findViewById<TextView>(ViewIds.subtext)
                    subtext.text = "Successful Booking"

                    val buttonText = itemView.findViewById<TextView>(ViewIds.buttonText)
                    buttonText.text = BookingStatusHelper.getInstance().getStatusLabel(baseBookingItem.status?.id, false)
                    buttonText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    buttonText.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.blue))
                }

                // For 14 the label is fixed text rather than the helper's label.
                14 -> {
                    val subtext = itemView.findViewById<TextView>(ViewIds.subtext)
                    subtext.text = "Successful Booking"

                    val buttonText = itemView.findViewById<TextView>(ViewIds.buttonText)
                    buttonText.text = "Booking Completed"
                    buttonText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    buttonText.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.green))
                }

                // Statuses 4 and 6 are handled the same way: the subtext shows the item's
                // rejectReason instead of a fixed phrase, on the background_poc colour.
                4 -> {
                    val subtext = itemView.findViewById<TextView>(ViewIds.subtext)
                    subtext.text = baseBookingItem.rejectReason

                    val buttonText = itemView.findViewById<TextView>(ViewIds.buttonText)
                    buttonText.text = "Booking Rejected"
                    buttonText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    buttonText.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.background_poc))
                }

                6 -> {
                    val subtext = itemView.findViewById<TextView>(ViewIds.subtext)
                    subtext.text = baseBookingItem.rejectReason

                    val buttonText = itemView.findViewById<TextView>(ViewIds.buttonText)
                    buttonText.text = "Booking Rejected"
                    buttonText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    buttonText.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.background_poc))
                }

                else -> {
                    val subtext = itemView.findViewById<TextView>(ViewIds.subtext)
                    subtext.text = "Successful Booking"

                    val buttonText = itemView.findViewById<TextView>(ViewIds.buttonText)
                    buttonText.text = BookingStatusHelper.getInstance().getStatusLabel(baseBookingItem.status?.id, false)
                    buttonText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    buttonText.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.green))
                }
            }
        }
    }

}
