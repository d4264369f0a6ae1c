package sapphire.wedmegood.com.whitelabel.models.api.verifyotp

import com.a.a.f_2

/**
 * The otp is a String, so leading zeros in the code are kept.
 */
data class VerifyOtpRequest(@f_2(a = "phone") val phone : String, @f_2(a = "otp") val otp : String)
