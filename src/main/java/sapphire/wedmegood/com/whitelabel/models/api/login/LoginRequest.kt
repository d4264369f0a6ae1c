/*
 * Pairs a phone and a password, which Moshi writes under the keys "phone" and "password".
 */
package sapphire.wedmegood.com.whitelabel.models.api.login

import com.squareup.moshi.Json

class LoginRequest(

	@Json(name = "phone")
	val phone: String,

	@Json(name = "password")
	val password: String
)
