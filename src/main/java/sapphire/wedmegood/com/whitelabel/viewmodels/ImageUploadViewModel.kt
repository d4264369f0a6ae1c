package sapphire.wedmegood.com.whitelabel.viewmodels

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

class ImageUploadViewModel {

    val viewTypeItems: MutableList<ViewTypeInterface> = mutableListOf()
    val selectedImages: ArrayList<DiskImage> = ArrayList()

    /**
     * Null input changes nothing. Images are marked UPLOADING in place and appended to
     * viewTypeItems, while selectedImages is replaced by this batch.
     */
    fun addImages(images: List<DiskImage>?) {
        images?.let {
            it.forEach {image -> image.state = DiskImage.DiskImageState.UPLOADING}
            viewTypeItems.addAll(it)
            selectedImages.clear()
            selectedImages.addAll(it)
        }
    }
}
