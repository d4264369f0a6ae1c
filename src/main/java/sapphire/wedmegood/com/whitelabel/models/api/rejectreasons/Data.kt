/*
 * Moshi-mapped holder for the list of reject reasons, which may be null.
 */
package sapphire.wedmegood.com.whitelabel.models.api.rejectreasons

import com.squareup.moshi.Json

class Data(@Json(name = "reasons") val reasons: List<ReasonItem>?)
