/*
 * Reply to a status change; successMessage falls back to an empty string when Kotlin code omits
 * it.
 */
package sapphire.wedmegood.com.whitelabel.models.api.changeStatus

import com.squareup.moshi.Json

class ChangeStatusResponse(
        @Json(name = "data")
        val data: Data?,
        @Json(name = "successMessage")
        val successMessage: String? = ""
)
