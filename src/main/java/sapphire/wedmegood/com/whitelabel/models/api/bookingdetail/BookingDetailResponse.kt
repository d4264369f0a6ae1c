package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.a.a.f_2

/**
 * Both fields are nullable, so readers must check data before use.
 */
data class BookingDetailResponse(

	@f_2(a = "data")
	val data: Data?,

	@f_2(a = "successMessage")
	val successMessage: String?
)
