/*
 * Holder for the empty-list row; it only inflates module_li_no_item_in_list into the parent and
 * binds nothing.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.viewholders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.wmgsapphire.R

class EmptyViewHolder(private val parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.module_li_no_item_in_list))
