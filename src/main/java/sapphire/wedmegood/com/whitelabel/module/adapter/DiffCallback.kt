/*
 * Compares two item lists for DiffUtil using equals for both identity and content. An item that no
 * longer equals its old version is therefore treated as removed and re-inserted rather than
 * changed.
 */
package sapphire.wedmegood.com.whitelabel.module.adapter

import android.support.v7.util.DiffUtil
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

class DiffCallback(private val oldList: List<ViewTypeInterface>,
                   private val newList: List<ViewTypeInterface>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList[newItemPosition] == oldList[oldItemPosition]
    }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList[newItemPosition] == oldList[oldItemPosition]
    }
}
