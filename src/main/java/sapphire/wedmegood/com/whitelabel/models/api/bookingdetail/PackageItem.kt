package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.a.a.f_2
import sapphire.wedmegood.com.whitelabel.models.api.bookings.PackageFeatureItem
import sapphire.wedmegood.com.whitelabel.models.api.bookings.PackageItemItem

/**
 * Same name as bookings.PackageItem, but parameters come in a different order and only packageName
 * has a default, so name positional arguments.
 */
data class PackageItem(
        @f_2(a = "package_name")
        val packageName: String? = "",

        @f_2(a = "package_features")
        val packageFeatures: List<PackageFeatureItem>?,

        @f_2(a = "package_items")
        val itemName: List<PackageItemItem>?
)
