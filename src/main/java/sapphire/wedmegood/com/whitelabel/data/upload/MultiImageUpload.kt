/*
 * An upload task that holds a list of disk images under one id.
 */
package sapphire.wedmegood.com.whitelabel.data.upload

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage

class MultiImageUpload(val diskImages: List<DiskImage>, id: Int): UploadTask(id)
