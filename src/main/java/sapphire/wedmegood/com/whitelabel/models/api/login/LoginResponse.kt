/*
 * Wraps this package's login flags and a message; both are nullable and have no defaults.
 */
package sapphire.wedmegood.com.whitelabel.models.api.login

import com.squareup.moshi.Json

data class LoginResponse(

	@Json(name = "data")
	val data: Data?,

	@Json(name = "successMessage")
	val successMessage: String?
)
