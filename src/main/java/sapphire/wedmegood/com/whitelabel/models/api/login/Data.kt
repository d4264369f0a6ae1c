package sapphire.wedmegood.com.whitelabel.models.api.login

import com.a.a.f_2

/**
 * Both flags are nullable, so callers must handle null despite the false defaults.
 */
data class Data(

	@f_2(a = "is_first_login")
	val isFirstLogin: Boolean? = false,

	@f_2(a = "is_verified")
	val isVerified: Boolean? = false
)
