/*
 * Creates and binds rows that show DiskImage items. Every DiskImageViewHolder gets the
 * DiskImageAction held by this delegate, and the nested interface defines the flags and callbacks
 * that action object must supply.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.viewholders.DiskImageViewHolder

/**
 * One DiskImageAction is shared by every holder built here.
 */
class DiskImageItemDelegate(private val diskImageAction: DiskImageAction) : DelegateInterface {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DiskImageViewHolder(parent, diskImageAction)
    }

    /**
     * Binding goes through bindImage, not bind. A non-DiskImage item or a foreign holder throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
        (holder as DiskImageViewHolder).bindImage(item as DiskImage)
    }

    /**
     * Implemented by the code that owns the list, and passed into each DiskImageViewHolder at
     * creation. Three methods return Boolean flags, and the other three take the affected
     * DiskImage, with the select callback also receiving the new selection state.
     */
    interface DiskImageAction {
        fun isClickEnable(): Boolean
        fun isSelectEnable(): Boolean
        fun showFullImage(): Boolean
        fun onCrossClick(image: DiskImage)
        fun onRetryClick(image: DiskImage)
        fun onImageSelectStateChange(image: DiskImage, isSelected: Boolean)
    }
}
