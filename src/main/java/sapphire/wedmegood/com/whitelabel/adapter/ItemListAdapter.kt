/*
 * Displays a plain list through one delegate registered under key 16; replaceItems swaps in the
 * whole list and notifies the view that every row changed.
 */
package sapphire.wedmegood.com.whitelabel.adapter

import sapphire.wedmegood.com.whitelabel.module.adapter.DelegatingAdapter
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.delegates.ArtistDelegate

class ItemListAdapter : DelegatingAdapter() {

    override fun replaceItems(items: List<ViewTypeInterface>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    init {
        initDelegates()
    }

    fun initDelegates() {
        delegates.put(16, ArtistDelegate())
    }
}
