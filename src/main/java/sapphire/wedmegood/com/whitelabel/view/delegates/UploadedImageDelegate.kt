/*
 * Creates and binds rows for UploadedImage items. Every UploadedImageViewHolder it makes shares
 * the one UploadedImageAction held by this delegate.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.viewholders.UploadedImageViewHolder

/**
 * The action is set once at construction and reused for each holder.
 */
class UploadedImageDelegate(private val uploadedImageAction: UploadedImageViewHolder.UploadedImageAction) : DelegateInterface {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return UploadedImageViewHolder(parent, uploadedImageAction)
    }

    /**
     * Throws ClassCastException unless the holder is an UploadedImageViewHolder and the item is an
     * UploadedImage.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
        (holder as UploadedImageViewHolder).bind(item as UploadedImage)
    }
}
