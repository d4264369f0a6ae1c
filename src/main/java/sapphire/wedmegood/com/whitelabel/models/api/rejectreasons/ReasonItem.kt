package sapphire.wedmegood.com.whitelabel.models.api.rejectreasons

import com.a.a.f_2

/**
 * Both fields are nullable, so an entry may lack an id or text.
 */
class ReasonItem(@f_2(a = "id") val id: Int?,
                 @f_2(a = "text") val text: String?)
