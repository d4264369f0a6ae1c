/*
 * Pairs a booking's package list with optional additional requirement text.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookingdetail

import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageDetailsItem

class CompletePackageBookingDetailItem(
    val packages: List<PackageDetailsItem>,
    val additionalRequirements: String?
)
