/*
 * Moshi model of one package, built from the bookings package's feature and item types.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.squareup.moshi.Json
import sapphire.wedmegood.com.whitelabel.models.api.bookings.PackageFeatureItem
import sapphire.wedmegood.com.whitelabel.models.api.bookings.PackageItemItem

/**
 * packageName is empty only when the constructor omits it; itemName holds package_items.
 */
data class PackageItem(
        @Json(name = "package_name")
        val packageName: String? = "",

        @Json(name = "package_features")
        val packageFeatures: List<PackageFeatureItem>?,

        @Json(name = "package_items")
        val itemName: List<PackageItemItem>?
)
