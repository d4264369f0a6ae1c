/*
 * Lists images for upload using two delegates, one at key 7 for disk images and one at key 9 for
 * uploaded images, each wired to a callback passed in at construction. replaceItems sets the whole
 * list, while addUploadedImages appends to it.
 */
package sapphire.wedmegood.com.whitelabel.adapter

import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage
import sapphire.wedmegood.com.whitelabel.module.adapter.DelegatingAdapter
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.delegates.DiskImageItemDelegate
import sapphire.wedmegood.com.whitelabel.view.delegates.UploadedImageDelegate
import sapphire.wedmegood.com.whitelabel.view.viewholders.AddPhotoItemViewHolder
import sapphire.wedmegood.com.whitelabel.view.viewholders.UploadedImageViewHolder

class UploadImageAdapter(private val uploadedImageAction: UploadedImageViewHolder.UploadedImageAction, private val diskImageAction: DiskImageItemDelegate.DiskImageAction, private val addPhotoItemAction: AddPhotoItemViewHolder.AddPhotoItemAction) : DelegatingAdapter() {

    init {
        initDelegates()
    }

    override fun replaceItems(items: List<ViewTypeInterface>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun initDelegates() {
        delegates.put(7, DiskImageItemDelegate(diskImageAction))
        delegates.put(9, UploadedImageDelegate(uploadedImageAction))
    }


    /**
     * Appends the given disk images after the existing rows without clearing them, then redraws
     * the full list; an empty list only triggers the redraw.
     */
    fun addUploadedImages(imagesToBeUploaded: ArrayList<DiskImage>) {
        items.addAll(imagesToBeUploaded)
        notifyDataSetChanged()
    }
}
