/*
 * Moshi model of one lead: JSON name becomes customerName, and subLeads is the only non-nullable
 * property.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.squareup.moshi.Json

data class BookingLeadItem(

        @Json(name = "id")
        val id: Int?,

        @Json(name = "count")
        val count: Int?,

        @Json(name = "name")
        val customerName: String?,

        @Json(name = "sub_leads")
        val subLeads: List<SubLeadItem>
)
