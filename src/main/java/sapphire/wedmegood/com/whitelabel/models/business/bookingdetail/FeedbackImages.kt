/*
 * Uploaded feedback images together with the maximum number allowed.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookingdetail

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage

data class FeedbackImages(
    val maxCount: Int,
    val images: List<UploadedImage>
)
