/*
 * Work photo section for one vendor lead, shaped like the feedback section but rendered with view
 * type 13.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookingdetail

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

class WorkPhotosBookingDetailItem(
    val maxAllowedCount: Int,
    val images: List<UploadedImage>,
    val vendorLeadId: Int
) : ViewTypeInterface {
    override val viewType: Int get() = 13
}
