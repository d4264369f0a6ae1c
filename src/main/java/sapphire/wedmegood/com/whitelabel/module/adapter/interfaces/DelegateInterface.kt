/*
 * Lets a list adapter hand view holder creation and binding for one kind of item to a separate
 * delegate object.
 */
package sapphire.wedmegood.com.whitelabel.module.adapter.interfaces

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

interface DelegateInterface {
    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: ViewTypeInterface
    )
}
