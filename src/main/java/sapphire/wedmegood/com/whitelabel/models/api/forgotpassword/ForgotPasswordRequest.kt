package sapphire.wedmegood.com.whitelabel.models.api.forgotpassword

import com.a.a.f_2

/**
 * Plain class, so it has no generated equals, copy or toString; phone is required.
 */
class ForgotPasswordRequest(

	@f_2(a = "phone")
	val phone: String
)
