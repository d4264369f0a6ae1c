/*
 * Shows a list row after a failure; a tap anywhere on the listError container calls
 * ListErrorAction.onTapToRetry. The listener is wired once at construction, since the row binds no
 * data.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout

import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.wmgsapphire.R

class ListErrorHolder(parent: ViewGroup, listErrorAction: ListErrorAction)
    : RecyclerView.ViewHolder(parent.inflate(R.layout.module_li_error)) {

    init {
        itemView.findViewById<LinearLayout>(ViewIds.listError).setOnClickListener {
            listErrorAction.onTapToRetry()
        }
    }

    interface ListErrorAction {
        fun onTapToRetry()
    }
}
