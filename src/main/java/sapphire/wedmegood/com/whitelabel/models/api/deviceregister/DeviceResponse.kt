/*
 * Device-registration reply wrapping an optional Data token; successMessage falls back to an empty
 * string when Kotlin code omits it.
 */
package sapphire.wedmegood.com.whitelabel.models.api.deviceregister

import com.squareup.moshi.Json

data class DeviceResponse(
        @Json(name = "data")
        val data: Data?,
        @Json(name = "successMessage")
        val successMessage: String? = ""
)
