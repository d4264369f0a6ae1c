/*
 * Holds one phone string, which Moshi writes under the JSON key "phone".
 */
package sapphire.wedmegood.com.whitelabel.models.api.forgotpassword

import com.squareup.moshi.Json

class ForgotPasswordRequest(

	@Json(name = "phone")
	val phone: String
)
