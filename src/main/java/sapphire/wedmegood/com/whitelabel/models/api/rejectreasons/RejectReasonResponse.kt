/*
 * Top-level reject-reasons reply, wrapping Data (whose reasons list is the payload) and a success
 * message.
 */
package sapphire.wedmegood.com.whitelabel.models.api.rejectreasons

import com.squareup.moshi.Json

class RejectReasonResponse(@Json(name = "data") val data: Data?,
                           @Json(name = "successMessage") val successMessage: String? = "")
