package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.a.a.f_2

/**
 * Plain class, so equality is by reference; nothing here caps images at maxAllowedCount.
 */
class WorkImagesItem(
        @f_2(a = "max_allowed_count")
        val maxAllowedCount: Int?,

        @f_2(a = "images")
        val images: List<Images>?
)
