package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.a.a.f_2

/**
 * All four fields are nullable, and appDisplayName and displayName are kept as separate values.
 */
data class Status(
        @f_2(a = "color")
        val color: String?,

        @f_2(a = "app_display_name")
        val appDisplayName: String?,

        @f_2(a = "id")
        val id: Int?,

        @f_2(a = "display_name")
        val displayName: String?
)
