/*
 * Top-level response: a nullable Data payload plus successMessage, which is empty when the
 * constructor omits it.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.squareup.moshi.Json

data class BookingResponse(

        @Json(name = "data")
        val data: Data?,

        @Json(name = "successMessage")
        val successMessage: String? = ""
)
