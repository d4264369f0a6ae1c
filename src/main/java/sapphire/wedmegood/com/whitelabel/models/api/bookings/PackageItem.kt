/*
 * Same shape as the bookingdetail PackageItem but without a packageName default; package_items
 * maps to itemName.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.squareup.moshi.Json

data class PackageItem(
        @Json(name = "package_name")
        val packageName: String?,

        @Json(name = "package_items")
        val itemName: List<PackageItemItem>?,

        @Json(name = "package_features")
        val packageFeatures: List<PackageFeatureItem>?)
