/*
 * Payload pairing a phone number with the OTP to check, both non-null.
 */
package sapphire.wedmegood.com.whitelabel.models.api.verifyotp

import com.squareup.moshi.Json

data class VerifyOtpRequest(@Json(name = "phone") val phone : String, @Json(name = "otp") val otp : String)
