package sapphire.wedmegood.com.whitelabel.models.api.login

import com.a.a.f_2

/**
 * Neither property has a default, so both must be passed, possibly as null.
 */
data class LoginResponse(

	@f_2(a = "data")
	val data: Data?,

	@f_2(a = "successMessage")
	val successMessage: String?
)
