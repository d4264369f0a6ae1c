/*
 * Row holder for one selectable item: bind sets the label, a click handler and checked or
 * unchecked colours on the same TextView.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.viewholders

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.adapter.SingleSelectAdapter
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces.SelectableItem
import sapphire.wedmegood.com.wmgsapphire.R

class SingleSelectViewHolder(private val parent: ViewGroup, private val onItemSelect: SingleSelectAdapter.OnItemSelectListener<SelectableItem>)
    : RecyclerView.ViewHolder (parent.inflate(R.layout.module_li_single_select_list)) {

    /**
     * Called on every bind, so the text, handler and colours are all overwritten for the new item.
     */
    fun bind(selectableItem: SelectableItem) {
        itemView.findViewById<TextView>(ViewIds.text).text = selectableItem.getVisibleName()
        itemView.findViewById<TextView>(ViewIds.text).setOnClickListener {
            // adapterPosition is read when tapped, not at bind, so it reflects moves since
            // binding.
            onItemSelect.onItemSelect(selectableItem, adapterPosition)
        }
        // Both branches set background and text colour, so no colour from a recycled row's earlier
        // item survives; e.g. a checked row gets an accent background with white text.
        if (selectableItem.isChecked()) {
            itemView.findViewById<TextView>(ViewIds.text)
                    .setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
            itemView.findViewById<TextView>(ViewIds.text)
                    .setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        } else {
            itemView.findViewById<TextView>(ViewIds.text)
                    .setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
            itemView.findViewById<TextView>(ViewIds.text)
                    .setTextColor(ContextCompat.getColor(itemView.context, R.color.primaryTextColor))
        }
    }
}
