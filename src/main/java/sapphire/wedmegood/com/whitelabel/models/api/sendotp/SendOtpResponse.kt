/*
 * Reply to an OTP send request, carrying only a nullable success message.
 */
package sapphire.wedmegood.com.whitelabel.models.api.sendotp

import com.squareup.moshi.Json

data class SendOtpResponse(@Json(name = "successMessage") val successMessage : String?)
