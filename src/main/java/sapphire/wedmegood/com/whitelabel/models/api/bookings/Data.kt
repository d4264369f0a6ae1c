/*
 * Payload holding a count and the JSON leads list, exposed as lead.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.squareup.moshi.Json

data class Data(

        @Json(name = "count")
        val count: Int?,

        @Json(name = "leads")
        val lead: List<BookingLeadItem>?
)
