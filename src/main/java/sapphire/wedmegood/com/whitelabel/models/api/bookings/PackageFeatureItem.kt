package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.a.a.f_2

/**
 * Plain class, so two items with equal displayName still differ under equals.
 */
class PackageFeatureItem(
        @f_2(a = "display_name")
        val displayName: String?
)
