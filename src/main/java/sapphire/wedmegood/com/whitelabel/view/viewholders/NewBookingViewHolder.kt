/*
 * Renders a new-booking row on top of the shared binding in BaseBookingItemViewHolder and picks
 * the button colour, subtext and actions from the status id. Only status id 2 leaves the row
 * interactive. In that case the subtext acts as reject and the coloured button as accept, and each
 * reports the lead id, a fixed action id and the adapter position to NewBookingAction. Every other
 * branch clears both listeners, so a recycled row cannot fire the action of a booking bound
 * earlier.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import sapphire.wedmegood.com.whitelabel.BookingStatusHelper
import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.BaseBookingItem
import sapphire.wedmegood.com.wmgsapphire.R

class NewBookingViewHolder(viewGroup: ViewGroup, private val newBookingAction: NewBookingAction,
                           bookingAction: BaseBookingItemViewHolder.BookingsAction) :
    BaseBookingItemViewHolder(viewGroup.inflate(R.layout.li_new_booking),
        bookingAction) {

    override fun bind(baseBookingItem: BaseBookingItem) {
        super.bind(baseBookingItem)
        itemView.findViewById<TextView>(ViewIds.subtext).text = null
        // A null status or null id falls through to the else branch.
        when (baseBookingItem.status?.id) {
            2 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.acceptBooking).background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_button_green)
                itemView.findViewById<TextView>(ViewIds.subtext).text = "Reject"
                itemView.findViewById<TextView>(ViewIds.subtext).setOnClickListener {
                    // adapterPosition is read when the tap happens, not at bind time, so it is the
                    // row's position at that moment; it can be RecyclerView.NO_POSITION (-1) while
                    // the row is being removed. Reject sends action id 5 and accept sends 4.
                    this.newBookingAction.onRejectBookingClick(baseBookingItem.vendorLeadId, 5, adapterPosition)
                }
                itemView.findViewById<RelativeLayout>(ViewIds.acceptBooking).setOnClickListener {
                    this.newBookingAction.onAcceptBookingClick(baseBookingItem.vendorLeadId, 4, adapterPosition)
                }
                // Takes the button label from BookingStatusHelper for the current status id.
                itemView.findViewById<TextView>(ViewIds.actionButtonText).text = BookingStatusHelper.getInstance().getStatusLabel(baseBookingItem.status?.id, false)
            }
            3 -> {
                itemView.findViewById<TextView>(ViewIds.subtext).text = "Thanks for updating your status"
                // Clears listeners because ones set by the id-2 branch on an earlier bind would
                // otherwise stay attached after recycling.
                itemView.findViewById<RelativeLayout>(ViewIds.acceptBooking).setOnClickListener(null)
                itemView.findViewById<TextView>(ViewIds.subtext).setOnClickListener(null)
                itemView.findViewById<RelativeLayout>(ViewIds.acceptBooking).background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_button_orange)
                itemView.findViewById<TextView>(ViewIds.actionButtonText).text = BookingStatusHelper.getInstance().getStatusLabel(baseBookingItem.status?.id, false)
            }
            5 -> {
                itemView.findViewById<TextView>(ViewIds.subtext).text = "We will let you know upon confirmation"
                itemView.findViewById<RelativeLayout>(ViewIds.acceptBooking).setOnClickListener(null)
                itemView.findViewById<TextView>(ViewIds.subtext).setOnClickListener(null)
                itemView.findViewById<RelativeLayout>(ViewIds.acceptBooking).background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_button_purple)
                // Uses a fixed label here; it is the only branch that does not ask
                // BookingStatusHelper.
                itemView.findViewById<TextView>(ViewIds.actionButtonText).text = "Accepted by Admin"
            }
            else -> {
                // Covers any other id, including null; it shows "Invalid Status" yet still asks
                // BookingStatusHelper for a label and passes it the possibly null id.
                itemView.findViewById<TextView>(ViewIds.subtext).text = "Invalid Status"
                itemView.findViewById<RelativeLayout>(ViewIds.acceptBooking).setOnClickListener(null)
                itemView.findViewById<TextView>(ViewIds.subtext).setOnClickListener(null)
                itemView.findViewById<RelativeLayout>(ViewIds.acceptBooking).background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_button_orange)
                itemView.findViewById<TextView>(ViewIds.actionButtonText).text = BookingStatusHelper.getInstance().getStatusLabel(baseBookingItem.status?.id, false)
            }
        }
    }

    /**
     * Implemented by the row's owner. actionId is the fixed value picked by the bind branch, 4 for
     * accept and 5 for reject, and vendorLeadId is passed from the item as is, so it may be null.
     */
    interface NewBookingAction {

        fun onAcceptBookingClick(vendorLeadId: Int?, actionId: Int, itemPosition: Int)

        fun onRejectBookingClick(vendorLeadId: Int?, actionId: Int, itemPosition: Int)
    }
}
