/*
 * Turns booking status codes into display text and button backgrounds, and sends status changes to
 * the API. updateStatus builds a ChangeStatusRequest and passes the caller's DataResponse through
 * ChangeStatusCallback, so the caller receives a BookingStatus or a StandardizedError. Status 11
 * is the only code whose label and colour depend on paymentCollected.
 */
package sapphire.wedmegood.com.whitelabel

import android.content.Context
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.api.changeStatus.ChangeStatusRequest
import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus
import sapphire.wedmegood.com.whitelabel.network.apiv1.WmgApiService
import sapphire.wedmegood.com.wmgsapphire.R

class BookingStatusHelper private constructor() {

    companion object {
        private var instance: BookingStatusHelper? = null

        // instance is never assigned, so every call creates a new helper
        fun getInstance(): BookingStatusHelper {
            // Because instance stays null, every call also takes the lock on the companion object.
            return instance ?: synchronized(this) {
                instance ?: BookingStatusHelper()
            }
        }
    }

    /**
     * reasonId defaults to null and is forwarded as is in ChangeStatusRequest.
     */
    fun updateStatus(
        context: Context,
        actionId: Int,
        bookingId: Int,
        dataResponse: DataResponse<in BookingStatus>,
        reasonId: Int? = null
    ) {
        // The request takes bookingId first and actionId second, the reverse of this method's
        // parameter order.
        WmgApiService
            .changeStatus(
                context,
                ChangeStatusRequest(bookingId, actionId, reasonId),
                ChangeStatusCallback(dataResponse)
            )
    }

    /**
     * A null status or any code outside 1 to 14 gives "Invalid Status". For 11, a null or false
     * paymentCollected counts as not collected, so it shows the same label as 12.
     */
    fun getStatusLabel(status: Int?, paymentCollected: Boolean?): String {
        return when (status) {
            1 -> "Lead Created"
            2 -> "Accept Booking"
            3 -> "Awaiting confirmation.."
            4 -> "Rejected by You"
            5 -> "Booking Confirmed"
            6 -> "Booking Denied by Admin"
            7 -> "Leave for Venue"
            8 -> "Reached Venue"
            9 -> "Start Service"
            10 -> "End Service"
            11 -> if (paymentCollected == true) "Payment Collected" else "Uploaded Feedback Form"
            12 -> "Uploaded Feedback Form"
            13 -> "Uploaded Work Photos"
            14 -> "Click to See New Booking Request"
            else -> "Invalid Status"
        }
    }

    /**
     * Codes 4, 6, 8, 10 and 13, plus null or unknown codes, fall through to blue. For 11, only
     * paymentCollected == true gives orange, so (11, null) is green.
     */
    fun getStatusBackground(status: Int?, paymentCollected: Boolean?): Int {
        return when (status) {
            1 -> R.drawable.rounded_button_purple
            2 -> R.drawable.rounded_button_purple
            3 -> R.drawable.rounded_button_purple
            5 -> R.drawable.rounded_button_green
            7 -> R.drawable.rounded_button_green
            9 -> R.drawable.rounded_button_green
            11 -> if (paymentCollected == true) R.drawable.rounded_button_orange else R.drawable.rounded_button_green
            12 -> R.drawable.rounded_button_green
            14 -> R.drawable.rounded_button_green
            else -> R.drawable.rounded_button_blue
        }
    }

}
