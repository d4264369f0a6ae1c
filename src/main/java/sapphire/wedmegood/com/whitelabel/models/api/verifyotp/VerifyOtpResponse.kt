/*
 * Reply to OTP verification; only a nullable successMessage is mapped from JSON.
 */
package sapphire.wedmegood.com.whitelabel.models.api.verifyotp

import com.squareup.moshi.Json

data class VerifyOtpResponse(@Json(name = "successMessage") val successMessage : String?)
