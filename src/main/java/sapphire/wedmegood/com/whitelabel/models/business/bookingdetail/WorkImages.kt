/*
 * Uploaded work images with a maximum count that, unlike FeedbackImages, may be null.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookingdetail

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage

class WorkImages(
    val maxCount: Int?,
    val images: List<UploadedImage>
)
