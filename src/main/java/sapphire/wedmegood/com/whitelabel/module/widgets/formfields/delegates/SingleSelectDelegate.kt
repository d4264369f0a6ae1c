/*
 * Delegate for selectable rows: creates a SingleSelectViewHolder wired to the adapter's listener
 * and binds SelectableItem data into it.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.adapter.SingleSelectAdapter
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.viewholders.SingleSelectViewHolder
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces.SelectableItem

class SingleSelectDelegate(private val onItemSelect: SingleSelectAdapter.OnItemSelectListener<SelectableItem>) : DelegateInterface {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SingleSelectViewHolder(parent, onItemSelect)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
        // The cast relies on the holder coming from onCreateViewHolder above; another holder type
        // here throws ClassCastException.
        val viewHolder = holder as SingleSelectViewHolder
        // Items that are not SelectableItem are skipped, so a recycled holder keeps its previous
        // text and colours.
        if (item is SelectableItem)
            viewHolder.bind(item)
    }

}
