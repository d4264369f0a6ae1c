/*
 * Recycler adapter for the single-select list that routes rows by view type to delegates
 * registered at construction.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.adapter

import sapphire.wedmegood.com.whitelabel.module.adapter.DelegatingAdapter
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.delegates.EmptyItemDelegate
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.delegates.SingleSelectDelegate
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces.SelectableItem

class SingleSelectAdapter(private val listener: OnItemSelectListener<SelectableItem>) : DelegatingAdapter() {

    interface OnItemSelectListener<in T> {
        fun onItemSelect(item: T, position: Int)
    }

    /**
     * Runs in init so the delegates exist before the first bind; listener is already assigned by
     * then.
     */
    init {
        registerDelegates()
    }

    /**
     * Clears and refills the adapter's own list, then redraws every row.
     */
    override fun replaceItems(items: List<ViewTypeInterface>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    // 10001: selectable rows, 10002: empty-list row
    fun registerDelegates() {
        // TextItem also reports 10002, so it renders through EmptyItemDelegate as the empty-list
        // layout.
        delegates[10001] = SingleSelectDelegate(listener)

        delegates[10002] = EmptyItemDelegate()
    }
}
