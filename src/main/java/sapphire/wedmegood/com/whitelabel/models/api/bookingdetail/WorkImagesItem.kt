/*
 * Moshi model pairing an images list with a max_allowed_count Int; either may be null.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.squareup.moshi.Json

class WorkImagesItem(
        @Json(name = "max_allowed_count")
        val maxAllowedCount: Int?,

        @Json(name = "images")
        val images: List<Images>?
)
