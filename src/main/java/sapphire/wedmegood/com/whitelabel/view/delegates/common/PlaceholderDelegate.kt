/*
 * Supplies the delegate for placeholder rows as a ProgressViewHolder that needs only the parent;
 * binding ignores the item and leaves the holder as created.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates.common

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.viewholders.ProgressViewHolder

class PlaceholderDelegate : DelegateInterface
{
    // There is no constructor state, so one delegate can serve any number of placeholder rows.
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ProgressViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface){}
}
