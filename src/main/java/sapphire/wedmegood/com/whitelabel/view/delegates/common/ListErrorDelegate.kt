/*
 * Supplies the RecyclerView delegate for the list error row: creation builds a ListErrorHolder
 * wired to the given action, and binding leaves the holder as created.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates.common

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.viewholders.ListErrorHolder

class ListErrorDelegate(private val listErrorAction: ListErrorHolder.ListErrorAction) : DelegateInterface {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The same action instance goes to every holder this delegate creates.
        return ListErrorHolder(parent, listErrorAction)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {

    }
}
