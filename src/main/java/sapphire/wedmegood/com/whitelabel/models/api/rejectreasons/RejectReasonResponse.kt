package sapphire.wedmegood.com.whitelabel.models.api.rejectreasons

import com.a.a.f_2

/**
 * Not a data class, unlike ProfileResponse, so equality compares references.
 */
class RejectReasonResponse(@f_2(a = "data") val data: Data?,
                           @f_2(a = "successMessage") val successMessage: String? = "")
