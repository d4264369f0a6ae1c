package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.a.a.f_2

/**
 * itemName holds the package_items list. No defaults, so callers must pass all three.
 */
data class PackageItem(
        @f_2(a = "package_name")
        val packageName: String?,

        @f_2(a = "package_items")
        val itemName: List<PackageItemItem>?,

        @f_2(a = "package_features")
        val packageFeatures: List<PackageFeatureItem>?)
