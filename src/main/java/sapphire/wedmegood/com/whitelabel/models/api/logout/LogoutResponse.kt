/*
 * Both fields are nullable strings, set to empty when the constructor omits them.
 */
package sapphire.wedmegood.com.whitelabel.models.api.logout

import com.squareup.moshi.Json

data class LogoutResponse(

	@Json(name = "data")
	val data: String? = "",

	@Json(name = "successMessage")
	val successMessage: String? = ""
)
