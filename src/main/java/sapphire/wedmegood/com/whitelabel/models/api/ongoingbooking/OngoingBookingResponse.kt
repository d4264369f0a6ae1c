/*
 * Pairs this package's id-and-freeze Data with a message that is empty when omitted.
 */
package sapphire.wedmegood.com.whitelabel.models.api.ongoingbooking

import com.squareup.moshi.Json

data class OngoingBookingResponse(

	@Json(name = "data")
	val data: Data?,

	@Json(name = "successMessage")
	val successMessage: String? = ""
)
