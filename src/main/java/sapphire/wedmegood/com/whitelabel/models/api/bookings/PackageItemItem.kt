/*
 * Moshi model of one package item: a pax Int, and package_item_name read into packageName.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.squareup.moshi.Json

class PackageItemItem(

        @Json(name = "pax")
        val pax: Int?,

        @Json(name = "package_item_name")
        val packageName: String?

)
