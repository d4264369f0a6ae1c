package sapphire.wedmegood.com.whitelabel.models.api.ongoingbooking

import com.a.a.f_2

/**
 * Only successMessage has a default; data must always be passed, even as null.
 */
data class OngoingBookingResponse(

	@f_2(a = "data")
	val data: Data?,

	@f_2(a = "successMessage")
	val successMessage: String? = ""
)
