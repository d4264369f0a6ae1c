/*
 * An upload task that carries a single disk image along with its id.
 */
package sapphire.wedmegood.com.whitelabel.data.upload

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage

class SingleImageUpload(val image: DiskImage, id: Int): UploadTask(id)
