/*
 * Holds the basic section of a booking detail: contact name and phone, address, times, packages,
 * payment amounts and requirements, all nullable.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookingdetail

import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageDetailsItem
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

class BasicBookingDetailItem(
    val name: String?,
    val phone: String?,
    val awayDuration: String?,
    val bookingTime: Long?,
    val packages: List<PackageDetailsItem>?,
    val locality: String?,
    val fullAddress: String?,
    val readyTime: Long?,
    val reachTime: Long?,
    val advanceReceived: Int?,
    val balanceLeft: Int?,
    val amountSuffix: String?,
    val collectionText: String?,
    val requirements: String?
) : ViewTypeInterface {
    /**
     * View type 6 marks this as the basic detail section.
     */
    override val viewType: Int get() {
        return 6
    }
}
