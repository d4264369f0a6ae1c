/*
 * Top-level booking detail reply: an optional Data payload and success message.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.squareup.moshi.Json

data class BookingDetailResponse(

	@Json(name = "data")
	val data: Data?,

	@Json(name = "successMessage")
	val successMessage: String?
)
