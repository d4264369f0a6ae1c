/*
 * Delegate for the empty-list row: it inflates the no-item layout through EmptyViewHolder.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.viewholders.EmptyViewHolder

class EmptyItemDelegate : DelegateInterface {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return EmptyViewHolder(parent)
    }

    /**
     * Binding does nothing, so any item with this view type shows the same fixed layout, whatever
     * its data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
    }

}
