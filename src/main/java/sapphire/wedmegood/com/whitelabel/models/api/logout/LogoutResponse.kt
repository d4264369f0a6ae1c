package sapphire.wedmegood.com.whitelabel.models.api.logout

import com.a.a.f_2

/**
 * Defaults to empty strings, but both types still allow null values.
 */
data class LogoutResponse(

	@f_2(a = "data")
	val data: String? = "",

	@f_2(a = "successMessage")
	val successMessage: String? = ""
)
