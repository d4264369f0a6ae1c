/*
 * Shows disk images for picking and also serves as the action handler for their delegate, so
 * selection changes reported through onImageSelectStateChange are collected in selectedImages and
 * capped by maxAllowedImage.
 */
package sapphire.wedmegood.com.whitelabel.adapter

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage
import sapphire.wedmegood.com.whitelabel.module.adapter.DelegatingAdapter
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.delegates.DiskImageItemDelegate

class DiskImageSelectAdapter(private val maxAllowedImage: Int) : DelegatingAdapter(), DiskImageItemDelegate.DiskImageAction {


    private val selectedImages: MutableList<DiskImage>

    init {
        // The list is set before initDelegates runs, since the delegate is handed this adapter
        // during that call.
        selectedImages = ArrayList<DiskImage>()
        initDelegates()
    }

    fun getSelectedImages(): List<DiskImage> {
        return selectedImages
    }

    override fun isSelectEnable(): Boolean {
        // Selection stays open while fewer than maxAllowedImage are chosen; with a cap of 5, four
        // picks give true and a fifth turns it false.
        return maxAllowedImage > selectedImages.size
    }


    override fun showFullImage(): Boolean {
        return true
    }

    override fun onCrossClick(image: DiskImage) {
    }

    override fun isClickEnable(): Boolean {
        return true
    }

    override fun onRetryClick(image: DiskImage) {
    }

    /**
     * Deselecting removes the first equal entry; selecting the same image twice adds it twice.
     */
    override fun onImageSelectStateChange(image: DiskImage, isSelected: Boolean) {
        if (isSelected) {
            selectedImages.add(image)
        } else {
            selectedImages.remove(image)
        }
    }

    override fun replaceItems(items: List<ViewTypeInterface>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun initDelegates() {
        delegates.put(7, DiskImageItemDelegate(this))
    }
}
