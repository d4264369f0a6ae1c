/*
 * One reject reason read from JSON: a nullable id paired with its text.
 */
package sapphire.wedmegood.com.whitelabel.models.api.rejectreasons

import com.squareup.moshi.Json

class ReasonItem(@Json(name = "id") val id: Int?,
                 @Json(name = "text") val text: String?)
