/*
 * Moshi model for a profile reply: a nullable data payload plus a success message.
 */
package sapphire.wedmegood.com.whitelabel.models.api.profile

import com.squareup.moshi.Json

data class ProfileResponse(@Json(name = "data") val data: Data?,
                           @Json(name = "successMessage") val successMessage: String? = "")
