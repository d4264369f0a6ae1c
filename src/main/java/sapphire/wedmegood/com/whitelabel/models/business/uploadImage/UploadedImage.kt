/*
 * Describes an image by id and URL, tagged NEW or EXISTING, and shown in lists under view type 9.
 */
package sapphire.wedmegood.com.whitelabel.models.business.uploadImage

import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

class UploadedImage(val id: Int, val url: String, val imageType: ImageType) : ViewTypeInterface {
    override val viewType: Int get() = 9

    enum class ImageType {
        NEW,
        EXISTING
        }

}
