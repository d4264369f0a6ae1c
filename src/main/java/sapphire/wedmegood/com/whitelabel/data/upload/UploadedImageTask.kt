/*
 * An upload task that holds both an UploadedImage and a DiskImage, together with its integer task
 * id.
 */
package sapphire.wedmegood.com.whitelabel.data.upload

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage

class UploadedImageTask(val uploadedImage: UploadedImage, val image: DiskImage, id: Int): UploadTask(id)
