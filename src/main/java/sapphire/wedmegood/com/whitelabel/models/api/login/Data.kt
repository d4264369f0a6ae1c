/*
 * Holds two nullable login flags, each set to false when the constructor omits it.
 */
package sapphire.wedmegood.com.whitelabel.models.api.login

import com.squareup.moshi.Json

data class Data(

	@Json(name = "is_first_login")
	val isFirstLogin: Boolean? = false,

	@Json(name = "is_verified")
	val isVerified: Boolean? = false
)
