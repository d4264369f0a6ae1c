/*
 * Moshi model of a status with an id, a color string and two separate labels, app_display_name and
 * display_name.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.squareup.moshi.Json

data class Status(
        @Json(name = "color")
        val color: String?,

        @Json(name = "app_display_name")
        val appDisplayName: String?,

        @Json(name = "id")
        val id: Int?,

        @Json(name = "display_name")
        val displayName: String?
)
