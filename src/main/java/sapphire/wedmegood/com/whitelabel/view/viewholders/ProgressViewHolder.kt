/*
 * Holds a row that only shows the module_li_progress layout and has no binding step.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.wmgsapphire.R

class ProgressViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.module_li_progress))
