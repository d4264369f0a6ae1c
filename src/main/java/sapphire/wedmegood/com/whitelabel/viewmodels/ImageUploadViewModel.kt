package sapphire.wedmegood.com.whitelabel.viewmodels

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage

class ImageUploadViewModel {

    val selectedImages: ArrayList<DiskImage> = ArrayList()

    /**
     * Null input changes nothing. Images are marked UPLOADING in place, and selectedImages is
     * replaced by this batch.
     */
    fun addImages(images: List<DiskImage>?) {
        images?.let {
            it.forEach {image -> image.state = DiskImage.DiskImageState.UPLOADING}
            selectedImages.clear()
            selectedImages.addAll(it)
        }
    }
}
