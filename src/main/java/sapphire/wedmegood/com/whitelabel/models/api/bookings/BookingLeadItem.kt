package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.a.a.f_2

/**
 * subLeads alone is non-null. Nothing ties count to subLeads.size.
 */
data class BookingLeadItem(

        @f_2(a = "id")
        val id: Int?,

        @f_2(a = "count")
        val count: Int?,

        @f_2(a = "name")
        val customerName: String?,

        @f_2(a = "sub_leads")
        val subLeads: List<SubLeadItem>
)
