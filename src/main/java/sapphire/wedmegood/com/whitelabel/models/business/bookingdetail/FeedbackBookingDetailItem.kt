/*
 * Feedback image section for one vendor lead, with its allowed image count and its uploaded
 * images, rendered with view type 12.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookingdetail

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

class FeedbackBookingDetailItem(
    val maxAllowedCount: Int,
    val images: List<UploadedImage>,
    val vendorLeadId: Int
) : ViewTypeInterface {
    override val viewType: Int get() = 12
}
