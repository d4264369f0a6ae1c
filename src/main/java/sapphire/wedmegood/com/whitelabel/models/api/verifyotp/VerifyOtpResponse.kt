package sapphire.wedmegood.com.whitelabel.models.api.verifyotp

import com.a.a.f_2

/**
 * Same shape as SendOtpResponse: only an optional success message.
 */
data class VerifyOtpResponse(@f_2(a = "successMessage") val successMessage : String?)
