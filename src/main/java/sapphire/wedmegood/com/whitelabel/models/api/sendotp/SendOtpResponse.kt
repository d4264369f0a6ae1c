package sapphire.wedmegood.com.whitelabel.models.api.sendotp

import com.a.a.f_2

/**
 * Only an optional message comes back; it may be null.
 */
data class SendOtpResponse(@f_2(a = "successMessage") val successMessage : String?)
