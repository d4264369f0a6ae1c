package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.a.a.f_2

/**
 * Nothing ties count to lead.size; lead may be null or empty.
 */
data class Data(

        @f_2(a = "count")
        val count: Int?,

        @f_2(a = "leads")
        val lead: List<BookingLeadItem>?
)
