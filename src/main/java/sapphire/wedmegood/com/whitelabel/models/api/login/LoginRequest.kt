package sapphire.wedmegood.com.whitelabel.models.api.login

import com.a.a.f_2

/**
 * Plain class, so its inherited toString never includes the password text.
 */
class LoginRequest(

	@f_2(a = "phone")
	val phone: String,

	@f_2(a = "password")
	val password: String
)
