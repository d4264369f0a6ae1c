package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.a.a.f_2

/**
 * packageName holds package_item_name for one item; pax may be null. Plain class.
 */
class PackageItemItem(

        @f_2(a = "pax")
        val pax: Int?,

        @f_2(a = "package_item_name")
        val packageName: String?

)
