package sapphire.wedmegood.com.whitelabel.models.api.profile

import com.a.a.f_2

/**
 * Data is nullable, so callers must handle a response with no payload.
 */
data class ProfileResponse(@f_2(a = "data") val data: Data?,
                           @f_2(a = "successMessage") val successMessage: String? = "")
