package sapphire.wedmegood.com.whitelabel.models.api.sendotp

import com.a.a.f_2

/**
 * Both fields are non-null, so every request carries a phone and flag.
 */
class SendOtpRequest(@f_2(a = "phone") val phone : String, @f_2(a = "is_international") val isInternational: Boolean)
