/*
 * Moshi model of one package feature, carrying only its nullable display_name.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.squareup.moshi.Json

class PackageFeatureItem(
        @Json(name = "display_name")
        val displayName: String?
)
