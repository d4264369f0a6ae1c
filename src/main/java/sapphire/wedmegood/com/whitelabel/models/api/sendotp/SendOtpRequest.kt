/*
 * OTP send payload that Moshi writes as the JSON keys phone and is_international.
 */
package sapphire.wedmegood.com.whitelabel.models.api.sendotp

import com.squareup.moshi.Json

class SendOtpRequest(@Json(name = "phone") val phone : String, @Json(name = "is_international") val isInternational: Boolean)
