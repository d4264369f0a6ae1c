package sapphire.wedmegood.com.whitelabel.models.api.rejectreasons

import com.a.a.f_2

/**
 * Reasons may be null as well as empty; handle both cases.
 */
class Data(@f_2(a = "reasons") val reasons: List<ReasonItem>?)
