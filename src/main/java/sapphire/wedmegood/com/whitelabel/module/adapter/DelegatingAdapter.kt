/*
 * Routes each row to a DelegateInterface chosen by the item's viewType; the delegates map, filled
 * by subclasses, supplies both view creation and binding. A view type without a delegate throws a
 * NullPointerException from !! at creation, while binding such a row silently does nothing.
 */
package sapphire.wedmegood.com.whitelabel.module.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

abstract class DelegatingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Subclasses change this list directly; getItemCount and getItemViewType read from it.
     */
    val items: MutableList<ViewTypeInterface> = mutableListOf()
    protected val delegates = hashMapOf<Int, DelegateInterface>()
    private var parent: ViewGroup? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegates[getItemViewType(position)]?.onBindViewHolder(holder, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.parent = parent
        return delegates[viewType]?.onCreateViewHolder(parent)!!
    }

    abstract fun replaceItems(items: List<ViewTypeInterface>)
}
