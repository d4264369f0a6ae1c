/*
 * Holds one artist row of a booking detail: lead and vendor ids, role, flags, booking status,
 * feedback and work images, packages and notes.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookingdetail

import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageDetailsItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

class Artist(
    val vendorLeadId: Int?,
    val role: String?,
    val name: String?,
    val isPoc: Boolean,
    val vendorId: Int?,
    val isYou: Boolean,
    val status: BookingStatus?,
    val feedbackImages: FeedbackImages?,
    val workImagesItem: WorkImages?,
    val packageDetailsItem: List<PackageDetailsItem>,
    val completePackageItem: CompletePackageBookingDetailItem,
    val collectionText: String?,
    val requirement: String?,
    val profilePic: String?
) : ViewTypeInterface {
    /**
     * The constant 16 sets this row apart from the other items here, which use 15, 13, 12 and 6.
     */
    override val viewType: Int get() = 16
}
