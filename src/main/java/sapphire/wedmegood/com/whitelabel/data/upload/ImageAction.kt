/*
 * An upload task that pairs one on-disk image with its id.
 */
package sapphire.wedmegood.com.whitelabel.data.upload

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage

class ImageAction(val image: DiskImage, id: Int): UploadTask(id)
