/*
 * Payload of a status-change reply, holding the resulting status as an integer.
 */
package sapphire.wedmegood.com.whitelabel.models.api.changeStatus

import com.squareup.moshi.Json

class Data(
        @Json(name = "status")
        val status: Int
)
